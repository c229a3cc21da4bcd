/*
 * Menu entry that inserts a level-1 heading, the same level as the first entry of the heading
 * tool's list.
 */
package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Menu item action.
 *
 */
public class HeadingMenuAction extends DesignAction {
   public HeadingMenuAction() {
      super("Heading", "/fendato/report/design/images/heading.gif", 'H');
   }
 
   public void actionPerformed(ActionEvent evt) {
      designview.insertHeading(1, false);
   }

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }

}
