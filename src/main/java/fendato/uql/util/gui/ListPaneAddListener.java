/*
 * Appends a new row holding two empty strings to a list pane's choice model when the add button
 * fires.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * add list control
 */
class ListPaneAddListener implements ActionListener {
   ListPaneAddListener(UserVariableEditor.ChoiceWin.ListPane lp) {
      this.pane = lp;
   }
   
   public void actionPerformed(ActionEvent e) {
      pane.choiceMD.addRow(new Object[] {"", ""});
   }
   
   private final UserVariableEditor.ChoiceWin.ListPane pane;
}
