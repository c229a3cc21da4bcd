/*
 * Closes the choice window when its cancel button fires, without calling finish on any selection
 * pane.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * choice win listener for cancel button.
 */
class ChoiceWinCancelListener implements ActionListener {
   ChoiceWinCancelListener(UserVariableEditor.ChoiceWin win) {
      this.win = win;
   }

   public void actionPerformed(ActionEvent e) {
      win.dispose();
   }

   private final UserVariableEditor.ChoiceWin win;
}
