/*
 * Asks the design view to insert a painter into the current section, passing true. Enabled only
 * when a SectionXElement is current and the view is not editing layout.
 */
package fendato.report.design.action;

import fendato.report.internal.SectionXElement;

import java.awt.event.ActionEvent;

public class SectionPainterAction extends DesignAction {
   public SectionPainterAction() {
      super("Painter", "/fendato/report/design/images/painter.gif", 'P');
   }

   public String getHelpID() { return "popup.button.painter"; }

   public void actionPerformed(ActionEvent e) {
      designview.insertPainter(true);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout() &&
	 designview.getCurrent() instanceof SectionXElement;
   }
}
