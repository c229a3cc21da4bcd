/*
 * Provides an editable grid model that converts to and from report lenses. Each setData overload
 * first resizes the grid with setDimension, then copies a TableLens, ChartLens or FormLens into it
 * cell by cell. getChart reads the grid back as chart data: row 0 holds the value labels, column 0
 * holds the dataset labels, and the other cells hold numbers. getData returns a copy with the same
 * column names. type only decides whether the top-left cell can be edited.
 */
package fendato.report.design;

import fendato.report.ChartLens;
import fendato.report.FormLens;
import fendato.report.TableLens;
import fendato.report.lens.DefaultChartLens;
import fendato.util.Catalog;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class TableData extends DefaultTableModel {
   public TableData() {
      // The default grid is 6 by 6 and type 1.
      super(6, 6);
   }

   /**
    * Constructor.
    */
   public TableData(int type) {
      super(6, 6);
      this.type = type;
   }

   public TableData(int row, int col) {
      super(row, col);
   }

   /**
    * Resizes the data vector in place, so values that fall inside the new bounds are kept. Extra
    * rows are cut off and new cells become null. Columns are renamed "1" to "ncols"; for example,
    * ncols 3 gives "1", "2", "3".
    */
   public void setDimension(int nrows, int ncols) {
      Vector rowData = getDataVector();

      rowData.setSize(nrows);

      for (int i=0; i<rowData.size(); i++) {
         Vector vec = (Vector)rowData.elementAt(i);

         // Vector.setSize fills new row slots with null, so each one needs a fresh row vector
         // before that row can be resized.
         if (vec == null) {
            vec = new Vector();
            rowData.setElementAt(vec, i);
         }

         vec.setSize(ncols);
      }

      Vector colNames = new Vector();

      for (int i=0; i<ncols; i++) {
         colNames.addElement(Integer.toString(i + 1));
      }

      setDataVector(rowData, colNames);
   }

   /**
    * The copy holds the same cell objects (DefaultTableModel stores references). If anything
    * throws, this model itself is returned instead of a copy.
    */
   public TableData getData() {
      try {
         TableData table = new TableData(getRowCount(), getColumnCount());

         for (int i = 0; i < getRowCount(); i++) {
            for (int j =0;j <  getColumnCount(); j++) {
               table.setValueAt(getValueAt(i, j), i, j);
            }
         }

         Vector v = new Vector();

         for (int i=0; i < table.getColumnCount(); i++) {
            v.addElement(getColumnName(i));
         }

         table.setColumnIdentifiers(v);
         return table;
      }
      catch (Exception e) {
         return this;
      }
   }

   /**
    * The corner cell (0,0) is not read. A 3x4 grid gives 2 datasets of 3 values. Label cells are
    * cast to String, and a non-String label throws uncaught.
    */
   public ChartLens getChart() {
      DefaultChartLens lens = new DefaultChartLens(getRowCount() - 1,
         getColumnCount() - 1);

      for (int i = 1; i < getRowCount(); i++) {
         lens.setDatasetLabel(i - 1, (String) getValueAt(i, 0));
      }

      for (int i = 1; i < getColumnCount(); i++) {
         lens.setLabel(i - 1, (String) getValueAt(0, i));
      }
      
      String errStr = "Chart Data must be a number: ";
      boolean error = false;
      for (int i = 1; i < getRowCount(); i++) {
         for (int j = 1; j < getColumnCount(); j++) {
            Object data = getValueAt(i, j);
            
            // Null cells are skipped, so their data stays unset in the lens.
            if (data != null) {
               try {
                  lens.setData(i - 1, j - 1, Double.valueOf(data.toString()));
               }
               catch (Exception e) {
                  error = true;
                  // The row and column in the message are grid indices, counted from 1 past the
                  // label row and column.
                  errStr += "\n" + "Column " + j + ", Row " + i + " :   " + data;
               }
         }
      }
      }
      
      if(error == false) {
         return lens;
      }
      else {
         JOptionPane.showMessageDialog(null, errStr, Catalog.getString("Bad Data"), 
                                         JOptionPane.WARNING_MESSAGE);   
      }
      // A bad cell gives a warning dialog and null instead of a partial chart.
      return null;
   }

   public void setData(TableLens table) {
      setDimension(table.getRowCount(), table.getColCount());

      for (int i = 0; i < table.getRowCount(); i++) {
         for (int j = 0; j < table.getColCount(); j++) {
            setValueAt(table.getObject(i, j), i, j);
         }
      }
   }

   /**
    * Mirrors the layout getChart reads. Column labels are written while filling dataset 0, so with
    * no datasets the label row stays empty.
    */
   public void setData(ChartLens table) {
      setDimension(table.getDatasetCount() + 1, table.getDatasetSize() + 1);

      for (int i = 0; i < table.getDatasetCount(); i++) {
         setValueAt(table.getDatasetLabel(i), i + 1, 0);

         for (int j = 0; j < table.getDatasetSize(); j++) {
            if (i == 0) {
               setValueAt(table.getLabel(j), 0, j + 1);
            }

            setValueAt(table.getData(i, j), i + 1, j + 1);
         }
      }
   }

   /**
    * Builds one row per field, with the label in column 0 and the field value in column 1.
    */
   public void setData(FormLens lens) {
      setDimension(lens.getFieldCount(), 2);

      for (int i = 0; i < lens.getFieldCount(); i++) {
         setValueAt(lens.getLabel(i), i, 0);
         setValueAt(lens.getField(i), i, 1);
      }
   }

   public boolean isCellEditable(int row, int col) {
      // Only type 2 locks the top-left cell.
      if (row == 0 && col == 0 && type == 2) {
         return false;
      }

      return true;
   }

   public void setType(int type) {
      this.type = type;
   }

   int type = 1;
}
