package fendato.report.filter;

import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.internal.ReportLog;
import fendato.report.internal.ScriptEnv;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A table with formula columns added after the columns of another table. The value of a
 * formula column is its script run for each row, with the row's values as
 * field["column"] and its index as row.
 */
public class FormulaFilter extends BaseFilter {
   /**
    * @param formulas [i][0] the name of a column, [i][1] its script.
    */
   public FormulaFilter(TableLens table, String[][] formulas, ReportSheet report) {
      super(table);

      ScriptEnv env = new ScriptEnv(report);
      int ncol = table.getColCount();
      int hrows = table.getHeaderRowCount();
      Vector rows = new Vector();
      Class[] types = new Class[ncol + formulas.length];
      boolean[] failed = new boolean[formulas.length];

      for(int c = 0; c < ncol; c++) {
         types[c] = table.getColType(c);
      }

      for(int r = 0; r < table.getRowCount(); r++) {
         Object[] row = new Object[ncol + formulas.length];
         Hashtable field = new Hashtable();

         for(int c = 0; c < ncol; c++) {
            row[c] = table.getObject(r, c);

            if(row[c] != null && table.getObject(0, c) != null) {
               field.put(table.getObject(0, c).toString(), row[c]);
            }
         }

         env.put("field", field);
         env.put("row", Integer.valueOf(r));

         for(int i = 0; i < formulas.length; i++) {
            if(r < hrows) {
               row[ncol + i] = (r == 0) ? formulas[i][0] : null;
            }
            else if(!failed[i]) {
               try {
                  row[ncol + i] = env.exec(formulas[i][1]);
               }
               catch(RuntimeException ex) {
                  // reported once; the column stays empty
                  failed[i] = true;
                  ReportLog.print("Formula column " + formulas[i][0] + ": " + ex.getMessage());
               }
            }
         }

         rows.addElement(row);
      }

      setResult(rows, hrows, table.getHeaderColCount(), types);
   }
}
