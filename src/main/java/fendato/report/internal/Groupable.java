package fendato.report.internal;

import fendato.uql.XDataSelection;

/**
 * An element whose data can be filtered and grouped. A query binding keeps its selection in
 * the condition filter; a data model binding keeps it as the data selection. Setters accept
 * null.
 */
public interface Groupable {
   /**
    * Get the grouping or crosstab, with the formula columns.
    */
   public FilterAttr getFilter();

   public void setFilter(FilterAttr filter);

   public ConditionAttr getConditionFilter();

   public void setConditionFilter(ConditionAttr condition);

   public XDataSelection getDataSelection();

   public void setDataSelection(XDataSelection selection);
}
