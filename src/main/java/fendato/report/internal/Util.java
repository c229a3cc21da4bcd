package fendato.report.internal;

import fendato.report.SectionLens;
import fendato.report.StyleConstants;
import fendato.report.TableLens;
import fendato.uql.schema.XSchema;
import fendato.uql.schema.XTypeNode;

/**
 * Small engine helpers.
 */
public class Util implements StyleConstants {
   /**
    * Create the schema type node of a table column, named after the column. An unknown
    * column gives a string type.
    */
   public static XTypeNode createTypeNode(TableLens table, String column) {
      int col = FilterAttr.findColumn(table, column);
      Class cls = col < 0 ? String.class : table.getColType(col);
      String type = "string";

      if(cls == Integer.class || cls == Short.class || cls == Byte.class) {
         type = "integer";
      }
      else if(cls == Long.class || cls == java.math.BigInteger.class) {
         type = "long";
      }
      else if(cls == Float.class) {
         type = "float";
      }
      else if(Number.class.isAssignableFrom(cls)) {
         type = "double";
      }
      else if(cls == Boolean.class) {
         type = "boolean";
      }
      else if(cls == Character.class) {
         type = "char";
      }
      else if(cls == java.sql.Time.class) {
         type = "time";
      }
      else if(cls == java.sql.Date.class) {
         type = "date";
      }
      else if(java.util.Date.class.isAssignableFrom(cls)) {
         type = "timeInstant";
      }

      XTypeNode node = XSchema.createPrimitiveType(type);
      node.setName(column == null ? type : column);

      return node;
   }

   /**
    * Get the name of a line style.
    */
   public static String getLineStyleName(int style) {
      switch(style) {
      case NO_BORDER: return "NO_BORDER";
      case THIN_LINE: return "THIN_LINE";
      case MEDIUM_LINE: return "MEDIUM_LINE";
      case THICK_LINE: return "THICK_LINE";
      case DOUBLE_LINE: return "DOUBLE_LINE";
      case DASH_LINE: return "DASH_LINE";
      case DOT_LINE: return "DOT_LINE";
      case ULTRA_THIN_LINE: return "ULTRA_THIN_LINE";
      case THIN_THIN_LINE: return "THIN_THIN_LINE";
      }

      return style < 0 ? "NO_BORDER" : Integer.toString(style);
   }

   /**
    * Get the lens a number of group levels below a section lens, null if it has fewer.
    */
   public static SectionLens getSection(SectionLens root, int level) {
      SectionLens lens = root;

      for(int i = 0; i < level && lens != null; i++) {
         Object content = lens.getSectionContent();
         lens = content instanceof SectionLens ? (SectionLens) content : null;
      }

      return lens;
   }
}
