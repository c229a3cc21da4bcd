/*
 * Button that inserts an image button into the design view, passing along the section flag given
 * at construction.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Image button action.
 *
 */
public class ImageButtonAction extends DesignAction {
   public ImageButtonAction() {
      super("Image Button", "/fendato/report/design/images/ibutton.gif", 'I');
   }

   public ImageButtonAction(boolean section) {
      this();
      this.section = section;
   }
 
   public String getHelpID() {
     return "popup.button.ibutton";
   }

   public void actionPerformed(ActionEvent evt) {
      if(designview != null) {
	 designview.insertImageButton(section);
      }
   }

   /**
    * Stays false when the no-argument constructor is used.
    */
   boolean section;

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
