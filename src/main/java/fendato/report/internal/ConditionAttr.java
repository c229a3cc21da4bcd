package fendato.report.internal;

import fendato.report.ReportSheet;
import fendato.report.TableFilter;
import fendato.report.TableLens;
import fendato.report.filter.ConditionFilter;
import fendato.uql.XDataSelection;

import java.util.Vector;

/**
 * The selection of a query-bound element: the columns shown and the conditions rows must
 * meet, with the columns hidden from it.
 */
public class ConditionAttr extends FilterAttr {
   public ConditionAttr(XDataSelection selection) {
      this.selection = selection;
   }

   public XDataSelection getSelection() {
      return selection;
   }

   /**
    * Get the hidden columns, a Vector of AttributeRef.
    */
   public Vector getHiddenAttributes() {
      return hidden;
   }

   public void setHiddenAttributes(Vector attrs) {
      hidden = attrs == null ? new Vector() : (Vector) attrs.clone();
   }

   /**
    * Create the condition filter, or return null when the selection neither chooses
    * columns nor has conditions.
    */
   public TableFilter createFilter(TableLens table, ReportSheet report) {
      if(table == null || selection == null || (selection.getConditionCount() == 0 &&
         selection.getAttributeCount() == 0 && hidden.size() == 0))
      {
         return null;
      }

      return new ConditionFilter(table, selection, hidden);
   }

   public Object clone() {
      ConditionAttr attr = (ConditionAttr) super.clone();

      attr.selection = selection == null ? null : (XDataSelection) selection.clone();
      attr.hidden = (Vector) hidden.clone();

      return attr;
   }

   private XDataSelection selection;
   private Vector hidden = new Vector();
}
