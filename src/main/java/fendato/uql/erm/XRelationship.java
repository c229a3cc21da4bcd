package fendato.uql.erm;

import java.io.Serializable;

/**
 * A relationship of a data model: an equality join of a column of one table with a
 * column of another.
 */
public class XRelationship implements Serializable {
   /**
    * Create a relationship.
    */
   public XRelationship(String ltable, String lcolumn, String rtable,
                        String rcolumn) {
      this.ltable = ltable;
      this.lcolumn = lcolumn;
      this.rtable = rtable;
      this.rcolumn = rcolumn;
   }

   public String getLeftTable() {
      return ltable;
   }

   public String getLeftColumn() {
      return lcolumn;
   }

   public String getRightTable() {
      return rtable;
   }

   public String getRightColumn() {
      return rcolumn;
   }

   private String ltable, lcolumn, rtable, rcolumn;
}
