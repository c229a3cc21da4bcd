/*
 * Builds chart data from a table once, in the constructor: category labels from a label column,
 * datasets from number columns or from the distinct values of a dataset column, and a datasets ×
 * labels value grid. When a formula or dataset column is set, rows sharing a label are merged into
 * one category and combined by the formula, or the first value is kept. rowMajor swaps the two
 * axes in the getters.
 */
package fendato.report.lens;

import fendato.report.ChartLens;
import fendato.report.Common;
import fendato.report.TableLens;
import fendato.report.filter.AbstractFormula;
import fendato.report.internal.DatasetAttr;
import fendato.report.internal.FilterAttr;

import java.util.Objects;
import java.util.Vector;

/**
 * The data of a table as a chart, shaped by a DatasetAttr.
 */
public class TableChartLens implements ChartLens {
   /**
    * @param attr the data options, null to make each number column a dataset labelled by
    * the row numbers.
    */
   public TableChartLens(TableLens table, DatasetAttr attr) {
      this.table = table;
      // A null attr is replaced so that the column lookups below need no null checks.
      attr = attr == null ? new DatasetAttr() : attr;

      int labelCol = FilterAttr.findColumn(table, attr.getLabelColumn());
      int dsCol = FilterAttr.findColumn(table, attr.getDatasetLabelColumn());
      int sumCol = FilterAttr.findColumn(table, attr.getSummaryColumn());
      String formula = attr.getFormula();
      // Merging groups rows by label value; otherwise each row is its own category, even when
      // labels repeat.
      boolean merge = formula != null || dsCol >= 0;
      Vector keys = new Vector(), dsets = new Vector();
      Vector rows = new Vector();

      for(int r = table.getHeaderRowCount(); r < table.getRowCount(); r++) {
         // Without merging the key is the row number, so rows labelled A, B, A give three
         // categories A, B, A.
         Object key = (labelCol >= 0 && merge) ? table.getObject(r, labelCol) :
            Integer.valueOf(r);

         // rows.elementAt(i) is the key of table row i + the header row count.
         rows.addElement(key);

         if(!keys.contains(key)) {
            keys.addElement(key);
            // The label comes from the first row of a key, or is a count from 1 when there is no
            // label column.
            labels.addElement(labelCol >= 0 ? table.getObject(r, labelCol) :
                              Integer.valueOf(labels.size() + 1));
         }

         if(dsCol >= 0 && !dsets.contains(table.getObject(r, dsCol))) {
            dsets.addElement(table.getObject(r, dsCol));
         }
      }

      // datasets: {label, value column, dataset column value}
      Vector datasets = new Vector();

      for(int i = 0; i < dsets.size(); i++) {
         datasets.addElement(new Object[] {dsets.elementAt(i), Integer.valueOf(sumCol),
                                           dsets.elementAt(i)});
      }

      // Columns become datasets only without a dataset column: the summary column alone if found,
      // else every number column but the label column, labelled by row 0.
      for(int c = 0; dsCol < 0 && c < table.getColCount(); c++) {
         if(sumCol >= 0 ? c == sumCol : (c != labelCol &&
                                         Common.isNumberClass(table.getColType(c))))
         {
            datasets.addElement(new Object[] {table.getObject(0, c), Integer.valueOf(c), null});
         }
      }

      // One row per dataset and one cell per distinct key.
      data = new Object[datasets.size()][keys.size()];

      for(int d = 0; d < data.length; d++) {
         Object[] ds = (Object[]) datasets.elementAt(d);
         int col = ((Integer) ds[1]).intValue();

         dlabels.addElement(ds[0]);

         // When a dataset column is set but no summary column is found, col is -1 and the
         // dataset's cells stay null.
         for(int k = 0; k < keys.size() && col >= 0; k++) {
            // A new formula for each cell, so values from one category never reach the next.
            AbstractFormula f = FilterAttr.createFormula(formula);
            int hrows = table.getHeaderRowCount();

            for(int i = 0; i < rows.size(); i++) {
               if(rows.elementAt(i).equals(keys.elementAt(k)) &&
                  (dsCol < 0 || Objects.equals(table.getObject(i + hrows, dsCol), ds[2])))
               {
                  Object val = table.getObject(i + hrows, col);

                  if(f == null) {
                     // Without a formula the first matching value is kept: rows A=1, B=2, A=3
                     // merged by a dataset column give 1 for A.
                     data[d][k] = data[d][k] == null ? val : data[d][k];
                  }
                  else {
                     f.addValue(val);
                  }
               }
            }

            data[d][k] = f == null ? data[d][k] : f.getResult();
         }
      }

      rowMajor = attr.isRowMajor();
   }

   /**
    * Get the table the chart data comes from.
    */
   public TableLens getTable() {
      return table;
   }

   public int getDatasetCount() {
      // In row-major order the categories become datasets and the datasets become label positions;
      // getData transposes its indices to match.
      return rowMajor ? labels.size() : dlabels.size();
   }

   public int getDatasetSize() {
      return rowMajor ? dlabels.size() : labels.size();
   }

   public Object getDatasetLabel(int dataset) {
      return (rowMajor ? labels : dlabels).elementAt(dataset);
   }

   public Object getLabel(int idx) {
      return (rowMajor ? dlabels : labels).elementAt(idx);
   }

   public Object getData(int dataset, int idx) {
      return rowMajor ? data[idx][dataset] : data[dataset][idx];
   }

   private TableLens table;
   private Vector labels = new Vector();
   private Vector dlabels = new Vector();
   private Object[][] data;
   private boolean rowMajor;
}
