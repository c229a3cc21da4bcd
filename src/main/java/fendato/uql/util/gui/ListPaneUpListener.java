/*
 * Moves the selected row of a list pane's choice table one step up and keeps the selection on the
 * moved row.
 */
package fendato.uql.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * up list control
 */
class ListPaneUpListener implements ActionListener {
   ListPaneUpListener(UserVariableEditor.ChoiceWin.ListPane lp) {
      this.pane = lp;
   }
   
   public void actionPerformed(ActionEvent e) {
      int row = pane.choiceTB.getSelectedRow();

      // Row 0 is already at the top and -1 means no selection, so both are skipped.
      if(row > 0) {
         pane.choiceMD.moveRow(row, row, row - 1);
         pane.choiceTB.setRowSelectionInterval(row - 1, row - 1);
      }
   }
   
   private final UserVariableEditor.ChoiceWin.ListPane pane;
}
