package fendato.uql.util.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * selection listener that updates the enabled state of the list pane
 */
class ListPaneSelectionListener implements ListSelectionListener {
   ListPaneSelectionListener(UserVariableEditor.ChoiceWin.ListPane lp) {
      this.pane = lp;
   }
   
   public void valueChanged(ListSelectionEvent e) {
      // Refreshes the pane's enabled state on every selection change, including intermediate
      // adjusting events.
      pane.setEnabled();
   }
   
   private final UserVariableEditor.ChoiceWin.ListPane pane;
}
