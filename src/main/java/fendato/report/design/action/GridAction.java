/*
 * Toggle that turns grid display on or off in the design view and saves the choice as the
 * "show.grid" property.
 */
package fendato.report.design.action;

import fendato.report.design.DesignEnv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Show grid action.
 *
 */
public class GridAction extends DesignAction {

   public GridAction() {
      super("Grid", null, 'G');
   }

   public void actionPerformed(ActionEvent evt) {
      AbstractButton src = (AbstractButton) evt.getSource();

      // The concatenation stores "true" or "false" as a string.
      DesignEnv.setProperty("show.grid", src.isSelected() + "");
      designview.setShowGrid(src.isSelected());
   }

   public boolean isEnabled() {
      return designview != null;
   }
}
