/*
 * Toggle that sets the design view's current justify setting from the button's selected state.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Justify action.
 *
 */
public class JustifyAction extends DesignAction {
   public JustifyAction() {
      super("Justify", "/fendato/report/design/images/fill.gif", 'J');
   }

   public String getHelpID() {
     return "popup.button.fill";
   }

   public void actionPerformed(ActionEvent evt) {
      AbstractButton src = (AbstractButton) evt.getSource();
      // Selected means justify on, and deselecting turns it off.
      designview.setCurrentJustify(src.isSelected());
   }

   public boolean isEnabled() {
      return designview != null;
   }
}
