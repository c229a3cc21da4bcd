package fendato.uql.util.rgraph;

import fendato.util.Catalog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The chooser of the table and alias that replace a table of a graph: a list of
 * table names and an alias field.
 */
public class TableList extends JPanel {
   /**
    * Create a chooser.
    * @param names the table names to choose from.
    * @param name the selected name.
    * @param alias the initial alias.
    */
   public TableList(String[] names, String name, String alias) {
      super(new BorderLayout(2, 2));
      list = new JList(names);
      list.setSelectedValue(name, true);
      aliasTF.setText(alias);

      JPanel pane = new JPanel(new BorderLayout(2, 2));

      pane.add(new JLabel(Catalog.getString("Alias") + ":"), BorderLayout.WEST);
      pane.add(aliasTF, BorderLayout.CENTER);
      add(new JScrollPane(list), BorderLayout.CENTER);
      add(pane, BorderLayout.SOUTH);
   }

   /**
    * Get the chosen table name, null if none.
    */
   public String getTableName() {
      return (String) list.getSelectedValue();
   }

   /**
    * Get the alias, null if empty.
    */
   public String getAlias() {
      String alias = aliasTF.getText().trim();
      return alias.length() == 0 ? null : alias;
   }

   private JList list;
   private JTextField aliasTF = new JTextField(15);
}
