/*
 * Handles the choice window's OK action by finishing the pane of the selected tab and then
 * disposing of the window.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * action listener for user choice
 */
class ChoiceWinOkListener implements ActionListener {
   ChoiceWinOkListener(UserVariableEditor.ChoiceWin win) {
      this.win = win;
   }
   
   public void actionPerformed(ActionEvent e) {
      // The folder's selected tab index picks the entry of selectionPanes, so both must stay in
      // the same order.
      win.selectionPanes[win.folder.getSelectedIndex()].finish();
      win.dispose();
   }
   
   private final UserVariableEditor.ChoiceWin win;
}
