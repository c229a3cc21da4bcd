/*
 * Edits the requests of an XML or text data source in a three-column table of name, parameter
 * names and columns. populate fills the table and the delimiter and header controls from the data
 * source, and complete writes them back. complete drops all requests and re-adds one per table
 * row, keeping the parameter values stored under any request name that is kept. The delimiter and
 * header controls are enabled only for a text source. A text request's output type is built from
 * its typed column list, while an XML request's is derived by reading its data.
 */
package fendato.uql.text.gui;

import fendato.uql.XNode;
import fendato.uql.builder.DataSourceWizard;
import fendato.uql.schema.XTypeNode;
import fendato.uql.text.TextDataSource;
import fendato.uql.xml.XMLDataSource;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The page that defines the requests of a text or XML data source: per request
 * its name and its parameter names, and for text its columns ("name" or
 * "name:type", separated by commas), the delimiter of the fields and if the first
 * line holds the column names. The answer of an XML request is read once to learn
 * its type.
 */
public class RequestWizard extends DataSourceWizard {
   public RequestWizard() throws Exception {
      super();

      JPanel mainpane = getMainPane();
      JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JButton addB = new JButton(Catalog.getString("Add"));
      JButton removeB = new JButton(Catalog.getString("Remove"));

      south.add(addB);
      south.add(removeB);
      south.add(new JLabel(Catalog.getString("Delimiter") + ":"));
      south.add(delimCB);
      south.add(headerCB);
      mainpane.add(new JLabel(Catalog.getString("Requests") + ":"), BorderLayout.NORTH);
      mainpane.add(new JScrollPane(table), BorderLayout.CENTER);
      mainpane.add(south, BorderLayout.SOUTH);
      mainpane.setPreferredSize(new Dimension(500, 250));

      // Appends a blank request; the three empty strings fill the name, parameter and column
      // cells, so the name cell that complete reads with toString is never null.
      addB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            model.addRow(new Object[] {"", "", ""});
         }
      });
      removeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // getSelectedRow is -1 when nothing is selected, so Remove then does nothing.
            if(table.getSelectedRow() >= 0) {
               model.removeRow(table.getSelectedRow());
            }
         }
      });
   }

   /**
    * Show the requests of the data source.
    */
   public void populate() {
      XMLDataSource xds = (XMLDataSource) getDataSource();
      boolean text = xds instanceof TextDataSource;

      // Clears the table first so that calling populate again does not list the requests twice.
      model.setRowCount(0);

      for(int i = 0; i < xds.getRequestCount(); i++) {
         String name = xds.getRequest(i);
         XTypeNode out = xds.getRequestOutputType(name);
         // For text, the first child of the output type is the repeating row node, whose children
         // are the columns; XML requests show no columns.
         XNode row = (text && out != null) ? out.getChild(0) : null;

         model.addRow(new Object[] {name, join(xds.getRequestInputType(name), false),
                                    join(row, true)});
      }

      delimCB.setEnabled(text);
      headerCB.setEnabled(text);

      if(text) {
         String delim = ((TextDataSource) xds).getDelimiter();

         // A tab delimiter is shown as the localized Tab entry, since the combo box lists that
         // label rather than the tab character.
         delimCB.setSelectedItem(delim.equals("\t") ? TAB : delim);
         headerCB.setSelected(((TextDataSource) xds).isHeader());
      }
   }

   /**
    * Join the names (and types) of the children of a node with commas.
    */
   private static String join(XNode node, boolean types) {
      StringBuffer buf = new StringBuffer();

      for(int i = 0; node != null && i < node.getChildCount(); i++) {
         XTypeNode child = (XTypeNode) node.getChild(i);

         // Example: a row node with children id of type integer and name of type string gives
         // "id:integer,name:string", or "id,name" without types; a null node gives the empty
         // string.
         buf.append((i > 0 ? "," : "") + child.getName() +
                    (types ? ":" + child.getType() : ""));
      }

      return buf.toString();
   }

   /**
    * Set the requests of the data source.
    * @return an error message, null if none.
    */
   public String complete() {
      XMLDataSource xds = (XMLDataSource) getDataSource();
      boolean text = xds instanceof TextDataSource;
      Hashtable params = new Hashtable();

      // Commits a cell still being edited; otherwise the text typed into it would not yet be in
      // the model that is read below.
      if(table.getCellEditor() != null) {
         table.getCellEditor().stopCellEditing();
      }

      if(model.getRowCount() == 0) {
         return Catalog.getString("At least one request must be defined!");
      }

      // Parameter values are saved by request name before removeAllRequests discards them; a
      // Hashtable takes no null values, hence the check.
      for(int i = 0; i < xds.getRequestCount(); i++) {
         XNode values = xds.getRequestParameters(xds.getRequest(i));

         if(values != null) {
            params.put(xds.getRequest(i), values);
         }
      }

      xds.removeAllRequests();

      for(int i = 0; i < model.getRowCount(); i++) {
         String name = model.getValueAt(i, 0).toString().trim();
         String[] pnames = split(model.getValueAt(i, 1));
         String[] cols = split(model.getValueAt(i, 2));
         XTypeNode input = new XTypeNode(name);

         // A text request without columns is refused, while an XML request may have none because
         // its type is read from its data.
         if(name.length() == 0 || text && cols.length == 0) {
            return Catalog.getString("Each request needs a name and columns!");
         }

         for(int k = 0; k < pnames.length; k++) {
            input.addChild(new XTypeNode(pnames[k], "string"));
         }

         // The request is registered with no output type before its parameters are set and its
         // data is read, then added again below with its output type; a new name finds no saved
         // parameters and gets null.
         xds.addRequest(name, input, null);
         xds.setRequestParameters(name, (XNode) params.get(name));

         try {
            if(text) {
               String[] types = new String[cols.length];

               for(int k = 0; k < cols.length; k++) {
                  // Splits each column at its first colon: "qty:integer" gives column qty of type
                  // integer, while "name" gives column name of type string.
                  int idx = cols[k].indexOf(':');

                  types[k] = (idx < 0) ? "string" : cols[k].substring(idx + 1).trim();
                  cols[k] = (idx < 0) ? cols[k] : cols[k].substring(0, idx).trim();
               }

               xds.addRequest(name, input, TextDataSource.createOutputType(name, cols, types));
            }
            else {
               xds.addRequest(name, input, XMLDataSource.getType(xds.getData(name)));
            }
         }
         catch(Exception ex) {
            // Any failure while building or reading the type stops the loop with a message naming
            // the request.
            return Catalog.getString("The request can not be read") + ": " + name;
         }
      }

      if(text) {
         // The localized Tab label is turned back into the tab character that the data source
         // splits lines on.
         String delim = (String) delimCB.getSelectedItem();

         ((TextDataSource) xds).setDelimiter(delim.equals(TAB) ? "\t" : delim);
         ((TextDataSource) xds).setHeader(headerCB.isSelected());
      }

      return null;
   }

   /**
    * Splits a comma list into trimmed parts; null or blank text gives an empty array. Example: " a
    * , b " gives a and b, and since String.split drops trailing empty parts, "a,b," also gives
    * two.
    */
   private static String[] split(Object text) {
      String str = (text == null) ? "" : text.toString().trim();
      String[] arr = (str.length() == 0) ? new String[0] : str.split(",");

      for(int i = 0; i < arr.length; i++) {
         arr[i] = arr[i].trim();
      }

      return arr;
   }

   private static final String TAB = Catalog.getString("Tab");
   private DefaultTableModel model = new DefaultTableModel(new String[] {
      Catalog.getString("Request"), Catalog.getString("Parameters"),
      Catalog.getString("Columns")}, 0);
   private JTable table = new JTable(model);
   private JComboBox delimCB = new JComboBox(new String[] {",", ";", "|", TAB});
   private JCheckBox headerCB = new JCheckBox(Catalog.getString(
      "First line holds the column names"));
}
