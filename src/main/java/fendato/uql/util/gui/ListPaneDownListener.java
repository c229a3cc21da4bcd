/*
 * Moves the selected row of a list pane's choice table one step down and keeps the selection on
 * the moved row.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * down action listener
 */
class ListPaneDownListener implements ActionListener {
   ListPaneDownListener(UserVariableEditor.ChoiceWin.ListPane lp) {
      this.pane = lp;
   }

   public void actionPerformed(ActionEvent e) {
      int row = pane.choiceTB.getSelectedRow();

      // A negative row means nothing is selected, so nothing moves.
      if(row >= 0) {
         pane.choiceMD.moveRow(row, row, row + 1);
         pane.choiceTB.setRowSelectionInterval(row + 1, row + 1);
      }
   }
   
   private final UserVariableEditor.ChoiceWin.ListPane pane;
}
