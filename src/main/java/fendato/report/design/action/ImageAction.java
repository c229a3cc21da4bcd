/*
 * Button that inserts an image into the design view; it is disabled when there is no view or while
 * the layout is being edited.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Image action.
 *
 */
public class ImageAction extends DesignAction {
   public ImageAction() {
      super("Image", "/fendato/report/design/images/image.gif", 'I');
   }
 
   public String getHelpID() {
     return "popup.button.image";
   }

   public void actionPerformed(ActionEvent evt) {
      if(designview != null) {
	 designview.insertImage(false);
      }
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
