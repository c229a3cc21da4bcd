/*
 * A modal dialog that lists report elements in a two-column table (element ID, bound column) and
 * writes the chosen columns back to the elements. setSection or setSectionBand fills elems through
 * addBand and then calls populate, which builds one table row per element and a combo-box editor
 * offering the column names from row 0 of the section's data. OK copies each row's choice into the
 * element's SectionBand.BINDING property, then asks the view to reprint the section and mark the
 * report changed. One of the two setters must be called before OK is pressed, because OK reprints
 * the section they store.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.TableLens;
import fendato.report.internal.ReportLog;
import fendato.report.internal.SectionUtil;
import fendato.report.internal.TextBased;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Binds the text elements of a section, of one of its bands, or one element, to columns
 * of the section's data. The column is kept in the element property
 * SectionBand.BINDING.
 */
public class SectionBindingDialog extends JDialog {
   public SectionBindingDialog(Frame parent, DesignView view) {
      this(parent, view, null);
   }

   /**
    * @param id the ID of the one element to bind, null for all of the section or band.
    */
   public SectionBindingDialog(Frame parent, DesignView view, String id) {
      super(parent, Catalog.getString("Section Binding"), true);
      this.view = view;
      this.id = id;

      // The table and its model are field initializers, so they already exist here; they run after
      // super() and before the rest of this body.
      JComponent scroll = new JScrollPane(table);
      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      scroll.setPreferredSize(new Dimension(350, 200));
      getContentPane().add(scroll, BorderLayout.CENTER);
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Stopping an edit in progress moves the value just picked in the combo box into the
            // model; without this the last choice would be lost.
            if(table.isEditing()) {
               table.getCellEditor().stopCellEditing();
            }

            // Row i of the model belongs to elems element i, because populate adds one row per
            // element in the same order.
            for(int i = 0; i < elems.size(); i++) {
               // The blank combo item gives an empty string, which is stored as null rather than
               // as an empty column name.
               String col = (String) model.getValueAt(i, 1);

               ((ReportElement) elems.elementAt(i)).setProperty(SectionBand.BINDING,
                  col == null || col.length() == 0 ? null : col);
            }

            // The section was set by the last setSection or setSectionBand call.
            SectionBindingDialog.this.view.reprint(section);
            SectionBindingDialog.this.view.setChanged(true);
            dispose();
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * Show the elements in all bands of a section.
    */
   public void setSection(SectionElement section) {
      this.section = section;
      // Clearing first keeps repeated calls from piling elements of earlier sections into the
      // list.
      elems.removeAllElements();
      SectionUtil.forBands(section.getSection(), band -> addBand(band));
      populate();
   }

   /**
    * Show the elements of a band of a section printed on the view's current page.
    */
   public void setSectionBand(SectionBand band) {
      // The band's section is found through what the view's current page painted for that band,
      // and the cast expects that element to be a SectionElement.
      section = (SectionElement) view.getCurrentPage().getSectionPaintable(band).getElement();
      elems.removeAllElements();
      addBand(band);
      populate();
   }

   /**
    * Get the data whose columns the elements can be bound to: the section's table.
    */
   TableLens getData(SectionElement section) throws Exception {
      // Package-private so it can be overridden; populate catches and logs anything it throws.
      return section.getTable();
   }

   private void addBand(SectionBand band) {
      for(int i = 0; i < band.getElementCount(); i++) {
         ReportElement elem = band.getElement(i);

         // With no id, every TextBased element of the band is taken. With an id, only elements
         // whose ID equals it are taken, whatever their type.
         if(id == null ? elem instanceof TextBased : id.equals(elem.getID())) {
            elems.addElement(elem);
         }
      }
   }

   private void populate() {
      JComboBox columns = new JComboBox();

      // The blank first item lets the user remove a binding.
      columns.addItem("");

      try {
         TableLens data = getData(section);

         // Row 0 is read as the header of column names: a table whose row 0 is {"Name", "Qty"}
         // gives the items "", "Name" and "Qty". A null data table adds nothing.
         for(int i = 0; data != null && i < data.getColCount(); i++) {
            columns.addItem(String.valueOf(data.getObject(0, i)));
         }
      }
      catch(Exception ex) {
         // On failure the combo keeps only the blank item, and the element rows are still listed.
         ReportLog.print(ex);
      }

      // The old rows are removed before re-adding so the rows keep matching elems.
      model.setRowCount(0);

      for(int i = 0; i < elems.size(); i++) {
         ReportElement elem = (ReportElement) elems.elementAt(i);

         model.addRow(new Object[] {elem.getID(), elem.getProperty(SectionBand.BINDING)});
      }

      // A new editor is installed on each populate so the combo always shows the current section's
      // columns.
      table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(columns));
   }

   private DefaultTableModel model = new DefaultTableModel(new Object[] {
         Catalog.getString("Element"), Catalog.getString("Column")}, 0) {
      public boolean isCellEditable(int row, int col) {
         // Only the Column cell is editable; the element ID is fixed.
         return col == 1;
      }
   };
   private JTable table = new JTable(model);
   private Vector elems = new Vector();
   private DesignView view;
   private String id;
   private SectionElement section;
}
