package fendato.report.filter;

import fendato.report.StyleConstants;
import fendato.report.TableLens;
import fendato.report.internal.FilterAttr;
import fendato.uql.Condition;
import fendato.util.Catalog;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The sort order of a group column. For SORT_SPECIFIED the rows are put into named groups,
 * in the order of the names: a row belongs to the first group one of whose column
 * conditions it meets. The rows of no group are put together, left in groups of their own
 * values, or dropped, as getOthers() says.
 */
public class SortOrder implements StyleConstants, Cloneable, java.io.Serializable {
   /**
    * Others are dropped.
    */
   public static final int DISCARD_OTHERS = 0;
   /**
    * Others are put into one group.
    */
   public static final int GROUP_OTHERS = 1;
   /**
    * Others are left in groups of their own values.
    */
   public static final int LEAVE_OTHERS = 2;

   /**
    * The group value of a dropped row.
    */
   static final Object DISCARD = new Object();

   public SortOrder() {
      this(SORT_ASC);
   }

   /**
    * Create a sort order of a StyleConstants SORT_ type.
    */
   public SortOrder(int type) {
      this.type = type;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public Vector getGroupNames() {
      return names;
   }

   public void addGroupName(String name) {
      names.addElement(name);
   }

   public void removeAllGroupNames() {
      names.removeAllElements();
   }

   /**
    * Get the columns of the conditions of a group.
    */
   public Vector getGroupColumns(String group) {
      return getList(cols, group);
   }

   /**
    * Get the conditions of a group, parallel to its columns.
    */
   public Vector getGroupConditions(String group) {
      return getList(conds, group);
   }

   public void addGroupCondition(String group, String column, Condition cond) {
      getList(cols, group).addElement(column);
      getList(conds, group).addElement(cond);
   }

   public void removeAllGroupConditions() {
      cols.clear();
      conds.clear();
   }

   /**
    * Get how rows of no group are treated: DISCARD_OTHERS, GROUP_OTHERS or LEAVE_OTHERS.
    */
   public int getOthers() {
      return others;
   }

   public void setOthers(int others) {
      this.others = others;
   }

   private Vector getList(Hashtable map, String group) {
      Vector list = (Vector) map.get(group);

      if(list == null) {
         map.put(group, list = new Vector());
      }

      return list;
   }

   /**
    * Get the value a row is grouped by: the value of the column, or for named groups the
    * group name, the others label, or DISCARD.
    */
   Object getGroupValue(TableLens table, int row, int col) {
      Object val = table.getObject(row, col);

      if(type != SORT_SPECIFIED) {
         return val;
      }

      for(int i = 0; i < names.size(); i++) {
         String name = (String) names.elementAt(i);
         Vector gcols = getGroupColumns(name);

         for(int j = 0; j < gcols.size(); j++) {
            int c = FilterAttr.findColumn(table, (String) gcols.elementAt(j));
            Condition cond = (Condition) getGroupConditions(name).elementAt(j);

            if(c >= 0 && cond.evaluate(table.getObject(row, c))) {
               return name;
            }
         }
      }

      return others == GROUP_OTHERS ? Catalog.getString("Others") :
         (others == LEAVE_OTHERS ? val : DISCARD);
   }

   /**
    * Compare two group values. Named groups come in their order, before the others.
    * Original order and no order compare by first appearance, given as the ranks.
    */
   int compare(Object v1, Object v2, java.util.Map ranks) {
      switch(type) {
      case SORT_DESC:
         return AbstractFormula.COMPARATOR.compare(v2, v1);
      case SORT_ASC:
         return AbstractFormula.COMPARATOR.compare(v1, v2);
      case SORT_SPECIFIED:
         int i1 = names.indexOf(v1), i2 = names.indexOf(v2);

         if(i1 >= 0 || i2 >= 0) {
            return (i1 < 0 ? names.size() : i1) - (i2 < 0 ? names.size() : i2);
         }

         return AbstractFormula.COMPARATOR.compare(v1, v2);
      }

      return ((Integer) ranks.get(v1)).compareTo((Integer) ranks.get(v2));
   }

   public Object clone() {
      SortOrder order = new SortOrder(type);

      order.names = (Vector) names.clone();
      order.others = others;

      for(Object g : cols.keySet()) {
         order.cols.put(g, ((Vector) cols.get(g)).clone());
         order.conds.put(g, ((Vector) conds.get(g)).clone());
      }

      return order;
   }

   private int type;
   private Vector names = new Vector();
   private Hashtable cols = new Hashtable();
   private Hashtable conds = new Hashtable();
   private int others = GROUP_OTHERS;
}
