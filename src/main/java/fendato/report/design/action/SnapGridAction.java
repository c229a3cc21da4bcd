/*
 * Copies the selected state of the button that fired the event into the snap.grid property, as a
 * "true" or "false" string, and into the design view. The event source must be an AbstractButton.
 */
package fendato.report.design.action;

import fendato.report.design.DesignEnv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public class SnapGridAction extends DesignAction {
   public SnapGridAction() {
	  super("Snap to Grid", null, 'S');
   }

   public void actionPerformed(ActionEvent e) {
	  AbstractButton btn = (AbstractButton) e.getSource();
	  DesignEnv.setProperty("snap.grid", btn.isSelected() + "");
	  designview.setSnapToGrid(btn.isSelected());
   }

   public boolean isEnabled() {
	  return designview != null;
   }
}
