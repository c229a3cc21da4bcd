/*
 * Checkbox action that turns horizontal wrapping of the report on or off.
 */
package fendato.report.design.action;

import fendato.report.ReportSheet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class HorizontalWrapAction extends DesignAction {
   public HorizontalWrapAction() {
      super("Horizontal Wrapping", null, 'H');
   }

   public void actionPerformed(ActionEvent evt) {
      AbstractButton src = (AbstractButton) evt.getSource();
      ReportSheet report = getReport();

      // The flag is changed and the view reprinted only when the checkbox disagrees with the
      // report, so an unchanged state causes no reprint.
      if(report != null &&
	 report.isHorizontalWrap() != src.isSelected()) {
	 report.setHorizontalWrap(src.isSelected());
	 designview.reprint(null);
      }
   }

   public boolean isEnabled() {
      return designview != null;
   }
}
