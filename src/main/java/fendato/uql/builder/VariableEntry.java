/*
 * Shows a modal dialog with one labelled row per variable. A variable with choices gets a list,
 * filled from its choice query if it has one and otherwise from its own list. Any other variable
 * gets a text or password field holding its current value. OK, or Enter in a field, parses every
 * entry by its type into a new table, which show returns; Cancel or closing the window leaves it
 * null.
 */
package fendato.uql.builder;

import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XFactory;
import fendato.uql.XLog;
import fendato.uql.schema.UserVariable;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog that asks the user for the values of variables; a variable with
 * choices is chosen from a list.
 */
public class VariableEntry extends JDialog {
   /**
    * Ask for the values of variables.
    * @return the values, null if the user cancelled.
    */
   public static VariableTable show(Frame owner, UserVariable[] vars) {
      VariableEntry dialog = new VariableEntry(owner, vars);

      // The table is read as soon as this call returns, and it is still null unless the OK
      // handling finished with no invalid value.
      Tool.show(dialog);
      return dialog.table;
   }

   private VariableEntry(Frame owner, UserVariable[] vars) {
      super(owner, Catalog.getString("Parameters"), true);
      this.vars = vars;
      // These arrays run parallel to vars: each index has either combos and choices set, or fields
      // set with choices null.
      fields = new JTextField[vars.length];
      combos = new JComboBox[vars.length];
      choices = new Object[vars.length][][];

      JPanel pane = new JPanel(new GridLayout(vars.length, 2, 5, 2));

      pane.setBorder(new EmptyBorder(5, 5, 5, 5));

      for(int i = 0; i < vars.length; i++) {
         Object val = vars[i].getValue();

         pane.add(new JLabel(vars[i].getLabel() + ":"));
         choices[i] = getChoices(vars[i]);

         if(choices[i] != null) {
            // Skipping the text field leaves fields[i] null; the OK listener tells the two kinds
            // of row apart by checking combos[i].
            pane.add(combos[i] = createChoice(choices[i], val));
            continue;
         }

         fields[i] = vars[i].isHidden() ? new JPasswordField(15) : new JTextField(15);
         // Dates are shown in the same yyyy-MM-dd pattern that parse reads, so an untouched date
         // field parses back to a date.
         fields[i].setText(val instanceof java.util.Date ?
                           dateFmt.format(val) : (val == null ? "" : val.toString()));
         fields[i].addActionListener(okListener);
         pane.add(fields[i]);
      }

      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      okB.addActionListener(okListener);
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Disposing without setting table makes show return null.
            dispose();
         }
      });
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(pane, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   }

   /**
    * Make a list of choices showing their labels, the one of a value selected.
    * @param choices rows of {value, label}.
    */
   public static JComboBox createChoice(Object[][] choices, Object val) {
      JComboBox combo = new JComboBox();

      for(int k = 0; k < choices.length; k++) {
         Object label = choices[k][1];

         // Items are added in row order, so item index k maps back to choices[k]. A row with a
         // null or empty label shows its value instead.
         combo.addItem(label == null || label.toString().length() == 0 ? choices[k][0] :
                       label);

         // Values are compared as strings, so an Integer 3 selects a row whose value is "3"; if
         // several rows match, the last one stays selected.
         if(val != null && String.valueOf(val).equals(String.valueOf(choices[k][0]))) {
            combo.setSelectedIndex(k);
         }
      }

      return combo;
   }

   /**
    * Get the choices of a variable: its list, or the rows of its query.
    * @return rows of {value, label}, null if none.
    */
   public static Object[][] getChoices(UserVariable var) {
      try {
         if(var.getChoiceQuery() != null) {
            // Row 0 is skipped. Each later row gives its first cell as the value and its last cell
            // as the label, so a one-column result uses the same cell for both.
            Object[][] rows = ((XDataService) XFactory.getRepository()).execute(
               null, var.getChoiceQuery(), null);
            Object[][] arr = new Object[rows.length - 1][];

            for(int i = 1; i < rows.length; i++) {
               arr[i - 1] = new Object[] {rows[i][0], rows[i][rows[i].length - 1]};
            }

            // If no rows follow the first, this returns null and the variable gets a text field
            // rather than its own list.
            return arr.length == 0 ? null : arr;
         }
      }
      catch(Exception ex) {
         // If the query fails, the error is logged and the variable's own list is used instead.
         XLog.print(ex);
      }

      return var.getChoices();
   }

   /**
    * Convert an entered text to the type of its variable.
    */
   public static Object parse(String text, String type) throws Exception {
      // Type names must match exactly. Short and byte become Integer and float becomes Double; a
      // number format error reaches the OK listener.
      if(type.equals("integer") || type.equals("short") || type.equals("byte")) {
         return Integer.valueOf(text.trim());
      }
      else if(type.equals("long")) {
         return Long.valueOf(text.trim());
      }
      else if(type.equals("float") || type.equals("double")) {
         return Double.valueOf(text.trim());
      }
      else if(type.equals("boolean")) {
         // Any text other than true, in any case, gives false rather than an error.
         return Boolean.valueOf(text.trim());
      }
      else if(type.equals("date")) {
         return new java.sql.Date(dateFmt.parse(text.trim()).getTime());
      }

      return text;
   }

   ActionListener okListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         VariableTable vtable = new VariableTable();

         for(int i = 0; i < vars.length; i++) {
            // For a list row, the stored value of the selected row is used, not its label, and it
            // goes through the same parse as typed text.
            String text = (combos[i] == null) ? fields[i].getText() :
               String.valueOf(choices[i][combos[i].getSelectedIndex()][0]);

            try {
               // Blank input stores null for every type except string, so an empty number field
               // means no value rather than an error.
               vtable.put(vars[i].getName(), text.length() == 0 &&
                  !vars[i].getType().equals("string") ? null :
                  parse(text, vars[i].getType()));
            }
            catch(Exception ex) {
               JOptionPane.showMessageDialog(VariableEntry.this,
                  Catalog.getString("Invalid value") + ": " + vars[i].getLabel());
               // Stopping at the first bad value drops vtable and keeps the dialog open so the
               // value can be corrected.
               return;
            }
         }

         table = vtable;
         dispose();
      }
   };

   private static final SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
   private UserVariable[] vars;
   private JTextField[] fields;
   private JComboBox[] combos;
   private Object[][][] choices;
   private VariableTable table;
}
