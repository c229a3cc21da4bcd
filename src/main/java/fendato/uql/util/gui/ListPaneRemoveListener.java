/*
 * Deletes every selected row of a list pane's choice table when the remove button fires.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * remove list control
 */
class ListPaneRemoveListener implements ActionListener {
   ListPaneRemoveListener(UserVariableEditor.ChoiceWin.ListPane lp) {
      this.pane = lp;
   }

   public void actionPerformed(ActionEvent e) {
      int rows[] = pane.choiceTB.getSelectedRows();

      // Walking the selected indices backwards keeps the lower ones valid; with rows 1 and 3
      // selected, removing 1 first would shift row 3 to 2.
      for(int i = rows.length - 1; i >= 0; i--) {
         pane.choiceMD.removeRow(rows[i]);
      }
   }
   
   private final UserVariableEditor.ChoiceWin.ListPane pane;
}
