package fendato.report.filter;

import fendato.report.TableLens;
import fendato.report.internal.FilterAttr;
import fendato.uql.XDataSelection;

import java.util.Vector;

/**
 * The rows of a table that meet the conditions of a selection, with the columns of the
 * selection in its order (all columns if it names none), less the hidden ones.
 */
public class ConditionFilter extends BaseFilter {
   /**
    * @param hidden the hidden columns, AttributeRef objects.
    */
   public ConditionFilter(TableLens table, XDataSelection sel, Vector hidden) {
      super(table);

      Vector cols = new Vector();

      for(int i = 0; i < sel.getAttributeCount(); i++) {
         int c = FilterAttr.findColumn(table, sel.getAttribute(i).toString());

         if(c >= 0 && !isHidden(hidden, sel.getAttribute(i).toString())) {
            cols.addElement(Integer.valueOf(c));
         }
      }

      for(int c = 0; sel.getAttributeCount() == 0 && c < table.getColCount(); c++) {
         Object name = table.getObject(0, c);

         if(!isHidden(hidden, String.valueOf(name))) {
            cols.addElement(Integer.valueOf(c));
         }
      }

      int[] ccols = new int[sel.getConditionCount()];
      Object[] values = new Object[ccols.length];
      Class[] types = new Class[cols.size()];
      Vector rows = new Vector();

      for(int i = 0; i < ccols.length; i++) {
         ccols[i] = FilterAttr.findColumn(table, sel.getConditionAttribute(i).toString());
      }

      for(int i = 0; i < types.length; i++) {
         types[i] = table.getColType(((Integer) cols.elementAt(i)).intValue());
      }

      for(int r = 0; r < table.getRowCount(); r++) {
         for(int i = 0; i < ccols.length; i++) {
            values[i] = ccols[i] < 0 ? null : table.getObject(r, ccols[i]);
         }

         if(r < table.getHeaderRowCount() || sel.evaluate(values)) {
            Object[] row = new Object[types.length];

            for(int i = 0; i < row.length; i++) {
               row[i] = table.getObject(r, ((Integer) cols.elementAt(i)).intValue());
            }

            rows.addElement(row);
         }
      }

      setResult(rows, table.getHeaderRowCount(),
                Math.min(table.getHeaderColCount(), types.length), types);
   }

   /**
    * Check whether a column is hidden. Columns are named as the attributes print.
    */
   private static boolean isHidden(Vector hidden, String col) {
      for(int i = 0; i < hidden.size(); i++) {
         if(hidden.elementAt(i).toString().equals(col)) {
            return true;
         }
      }

      return false;
   }
}
