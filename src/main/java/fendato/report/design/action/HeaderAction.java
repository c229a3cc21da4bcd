/*
 * Menu action that switches the design view to editing the default header. It is unavailable with
 * no view or in a bean design view.
 */
package fendato.report.design.action;

import fendato.report.StyleConstants;
import fendato.report.design.BeanDesignView;

import java.awt.event.ActionEvent;

/**
 * Header action.
 *
 */
public class HeaderAction extends DesignAction {
   /**
    * Constructor.
    */
   public HeaderAction() {
      super("Header", "/fendato/report/design/images/header.gif", 'H');
   }

   /**
    * Action callback.
    */
   public void actionPerformed(ActionEvent evt) {
      // Skipping an unchanged target avoids a redundant state change.
      if(designview.getTarget() != StyleConstants.DEFAULT_HEADER) {
	 designview.setTarget(StyleConstants.DEFAULT_HEADER);
	 processStateChange(true);
      }
   }

   public boolean isEnabled() {
      return designview != null && !(designview instanceof BeanDesignView);
   }
}
