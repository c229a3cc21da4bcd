/*
 * Edits the label, type, default value, hidden flag and choices of a user variable in a panel
 * whose fields stay disabled until setVariable supplies a variable. Edits reach the variable only
 * when getVariable is called, which also converts the default text to the selected type. The
 * choices are edited in a modal ChoiceWin with two tabs. One tab writes a list of values and
 * labels, the other a query name, and each clears the other kind, so after its finish a variable
 * holds at most one of them.
 */
package fendato.uql.util.gui;

import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.builder.VariableEntry;
import fendato.uql.schema.UserVariable;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The editor of a variable whose value the user enters: its label, type, default
 * value, if the value is hidden, and the choices offered for it.
 */
public class UserVariableEditor extends JPanel {
   /**
    * Create an editor without variable.
    */
   public UserVariableEditor() {
      // Five rows of two cells; the hidden check box is paired with an empty label to fill its
      // row.
      super(new GridLayout(5, 2, 5, 2));
      add(new JLabel(Catalog.getString("Label") + ":"));
      add(labelTF);
      add(new JLabel(Catalog.getString("Type") + ":"));
      add(typeCB);
      add(new JLabel(Catalog.getString("Default") + ":"));
      add(valueTF);
      add(hiddenCB);
      add(new JLabel(""));
      add(new JLabel(Catalog.getString("Choices") + ":"));
      add(choiceB);
      choiceB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The dialog is owned by the window holding this panel; the button is enabled only
            // while a variable is set, so var is not null here.
            Tool.show(new ChoiceWin(SwingUtilities.getWindowAncestor(
               UserVariableEditor.this), var));
         }
      });
      // Starts with no variable, so every field is empty and disabled.
      setVariable(null);
   }

   /**
    * Set the variable to edit, null for none.
    */
   public void setVariable(UserVariable var) {
      this.var = var;
      labelTF.setText(var == null ? "" : var.getLabel());
      // With no variable the type shows string, the first type offered.
      typeCB.setSelectedItem(var == null ? "string" : var.getType());
      valueTF.setText(var == null || var.getValue() == null ? "" :
                      var.getValue().toString());
      hiddenCB.setSelected(var != null && var.isHidden());
      labelTF.setEnabled(var != null);
      typeCB.setEnabled(var != null);
      valueTF.setEnabled(var != null);
      hiddenCB.setEnabled(var != null);
      choiceB.setEnabled(var != null);
   }

   /**
    * Write the edited values to the variable.
    * @return the variable, null if none.
    */
   public UserVariable getVariable() {
      if(var != null) {
         String type = (String) typeCB.getSelectedItem();
         String text = valueTF.getText();

         var.setLabel(labelTF.getText());
         var.setType(type);
         var.setHidden(hiddenCB.isSelected());

         try {
            // Empty text clears the default; text that VariableEntry.parse fails on for the chosen
            // type is kept as the plain string.
            var.setValue(text.length() == 0 ? null :
                         VariableEntry.parse(text, type));
         }
         catch(Exception ex) {
            var.setValue(text);
         }
      }

      return var;
   }

   /**
    * The window that edits the choices of a variable: a list of values and
    * labels, or the rows of a query. OK keeps the choices of the selected tab.
    */
   static class ChoiceWin extends JDialog {
      ChoiceWin(Window owner, UserVariable var) {
         // DEFAULT_MODALITY_TYPE makes the dialog modal, so the window it blocks stays blocked
         // until the dialog closes.
         super(owner, Catalog.getString("Choices"), DEFAULT_MODALITY_TYPE);
         // The panes are listed in the same order as the tabs added below: index 0 is the list,
         // index 1 the query.
         selectionPanes = new SelectionPane[] {new ListPane(var), new QueryPane(var)};
         folder.add((JPanel) selectionPanes[0], Catalog.getString("List"));
         folder.add((JPanel) selectionPanes[1], Catalog.getString("Query"));
         // Opens on the query tab when the variable already has a choice query, else on the list.
         folder.setSelectedIndex(var.getChoiceQuery() != null ? 1 : 0);

         JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         JButton okB = new JButton(Catalog.getString("OK"));
         JButton cancelB = new JButton(Catalog.getString("Cancel"));

         okB.addActionListener(new ChoiceWinOkListener(this));
         cancelB.addActionListener(new ChoiceWinCancelListener(this));
         buttons.add(okB);
         buttons.add(cancelB);
         getContentPane().add(folder, BorderLayout.CENTER);
         getContentPane().add(buttons, BorderLayout.SOUTH);
         // Closing from the title bar disposes the dialog; the close itself calls no pane's
         // finish.
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      }

      /**
       * A tab of the window, which sets the choices of the variable on OK.
       */
      interface SelectionPane {
         /**
          * Writes this tab's choices to the variable and clears the other kind.
          */
         void finish();
      }

      /**
       * The choices as a list of values and labels.
       */
      static class ListPane extends JPanel implements SelectionPane {
         ListPane(UserVariable var) {
            super(new BorderLayout(2, 2));
            this.var = var;

            // Each stored choice row is added as given, with the value in the first column and the
            // label in the second.
            Object[][] rows = var.getChoices();

            for(int i = 0; rows != null && i < rows.length; i++) {
               choiceMD.addRow(rows[i]);
            }

            JPanel buttons = new JPanel(new GridLayout(4, 1, 2, 2));

            buttons.add(addB);
            buttons.add(removeB);
            buttons.add(upB);
            buttons.add(downB);
            add(new JScrollPane(choiceTB), BorderLayout.CENTER);
            add(buttons, BorderLayout.EAST);
            addB.addActionListener(new ListPaneAddListener(this));
            removeB.addActionListener(new ListPaneRemoveListener(this));
            upB.addActionListener(new ListPaneUpListener(this));
            downB.addActionListener(new ListPaneDownListener(this));
            choiceTB.getSelectionModel().addListSelectionListener(
               new ListPaneSelectionListener(this));
            // With no row selected at first, Add is the only one of the four buttons enabled.
            setEnabled();
         }

         /**
          * Enable the buttons that need a selected row.
          */
         void setEnabled() {
            // This no-argument method is separate from Component.setEnabled(boolean).
            // getSelectedRow is -1 with no selection. Example with three rows: row 0 allows Remove
            // and Down, row 2 allows Remove and Up.
            int row = choiceTB.getSelectedRow();

            removeB.setEnabled(row >= 0);
            upB.setEnabled(row > 0);
            downB.setEnabled(row >= 0 && row < choiceMD.getRowCount() - 1);
         }

         public void finish() {
            // Commits a cell still being edited so its text is in the model copied below.
            if(choiceTB.getCellEditor() != null) {
               choiceTB.getCellEditor().stopCellEditing();
            }

            Object[][] rows = new Object[choiceMD.getRowCount()][];

            for(int i = 0; i < rows.length; i++) {
               rows[i] = new Object[] {choiceMD.getValueAt(i, 0), choiceMD.getValueAt(i, 1)};
            }

            // An empty list is stored as null, and the choice query is cleared so that the list
            // alone gives the choices.
            var.setChoices(rows.length == 0 ? null : rows);
            var.setChoiceQuery(null);
         }

         private UserVariable var;
         DefaultTableModel choiceMD = new DefaultTableModel(new String[] {
            Catalog.getString("Value"), Catalog.getString("Label")}, 0);
         JTable choiceTB = new JTable(choiceMD);
         private JButton addB = new JButton(Catalog.getString("Add"));
         private JButton removeB = new JButton(Catalog.getString("Remove"));
         private JButton upB = new JButton(Catalog.getString("Up"));
         private JButton downB = new JButton(Catalog.getString("Down"));
      }

      /**
       * The choices as the rows of a query of the repository.
       */
      static class QueryPane extends JPanel implements SelectionPane {
         QueryPane(UserVariable var) {
            super(new FlowLayout(FlowLayout.LEFT));
            this.var = var;
            // The empty first item stands for no query and is the one selected by default.
            queryCB.addItem("");

            try {
               String[] names = XFactory.getRepository().getQueryNames();

               for(int i = 0; i < names.length; i++) {
                  queryCB.addItem(names[i]);
               }
            }
            catch(Exception ex) {
               // If the repository cannot list its queries, the error is logged and only the empty
               // item is offered.
               XLog.print(ex);
            }

            queryCB.setSelectedItem(var.getChoiceQuery() == null ? "" :
                                    var.getChoiceQuery());
            add(new JLabel(Catalog.getString("Query") + ":"));
            add(queryCB);
         }

         public void finish() {
            String name = (String) queryCB.getSelectedItem();

            // Selecting the empty item stores no query; the list choices are cleared either way.
            var.setChoiceQuery(name == null || name.length() == 0 ? null : name);
            var.setChoices(null);
         }

         private UserVariable var;
         private JComboBox queryCB = new JComboBox();
      }

      JTabbedPane folder = new JTabbedPane();
      SelectionPane[] selectionPanes;
   }

   private UserVariable var;
   private JTextField labelTF = new JTextField(15);
   /**
    * These type names are the ones getVariable passes to VariableEntry.parse.
    */
   private JComboBox typeCB = new JComboBox(new String[] {"string", "integer", "long",
      "double", "boolean", "date"});
   private JTextField valueTF = new JTextField(15);
   private JCheckBox hiddenCB = new JCheckBox(Catalog.getString("Hidden"));
   private JButton choiceB = new JButton(Catalog.getString("Edit") + "...");
}
