package fendato.report.design.action;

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
      // 256: default header target
      if(designview.getTarget() != 256) {
	 // The view is retargeted and notified only when the default header (256) is not already the
	 // target.
	 designview.setTarget(256);
	 processStateChange(true);
      }
   }

   public boolean isEnabled() {
      // Disabled when no view is attached and for bean design views.
      return designview != null && !(designview instanceof BeanDesignView);
   }
}
