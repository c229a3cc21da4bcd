package fendato.uql.util;

import fendato.uql.Condition;
import fendato.uql.XNode;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.erm.XRelationship;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.sql.BiSqlExpr;
import fendato.uql.util.sql.SQLParser;
import fendato.uql.util.sql.SqlExpr;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utilities of the query layer.
 */
public class XUtil {
   /**
    * Quote an identifier where needed: each dot-separated part that is not a plain
    * name (letters, digits, _ and $, not starting with a digit) is put in double
    * quotes. For example, "s.order items" gives s."order items".
    */
   public static String quoteName(String name) {
      StringBuffer buf = new StringBuffer();
      int start = 0;

      for(int i = 0; i <= name.length(); i++) {
         if(i == name.length() || name.charAt(i) == '.') {
            String part = name.substring(start, i);

            buf.append(start > 0 ? "." : "");
            buf.append(isPlainName(part) || part.equals("*") ||
                       part.startsWith("\"") && part.endsWith("\"") && part.length() > 1 ?
                       part : "\"" + part.replace("\"", "\"\"") + "\"");
            start = i + 1;
         }
      }

      return buf.toString();
   }

   /**
    * Check if a name is a plain identifier.
    */
   static boolean isPlainName(String name) {
      if(name.length() == 0 || !Character.isLetter(name.charAt(0)) &&
         name.charAt(0) != '_') {
         return false;
      }

      for(int i = 1; i < name.length(); i++) {
         char c = name.charAt(i);

         if(!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
            return false;
         }
      }

      return true;
   }

   /**
    * Check if a node repeats a node on its ancestor chain up to the root: one of
    * the same name and, for type nodes, of the same type. Such a node starts a
    * recursion of a schema.
    */
   public static boolean isRecursive(XNode root, XNode node) {
      if(node == root || node.getName() == null) {
         return false;
      }

      for(XNode p = node.getParent(); p != null; p = p.getParent()) {
         if(node.getName().equals(p.getName()) &&
            (!(node instanceof XTypeNode) || !(p instanceof XTypeNode) ||
             ((XTypeNode) node).getType().equals(((XTypeNode) p).getType()))) {
            return true;
         }

         if(p == root) {
            break;
         }
      }

      return false;
   }

   /**
    * Check if the entities of the attributes are connected through the
    * relationships of a data model, so that they can be selected together.
    */
   public static boolean checkSelection(XDataModel model, AttributeRef[] refs) {
      Vector ents = new Vector();

      for(int i = 0; i < refs.length; i++) {
         XEntity ent = model.getEntity(refs[i].getEntity());

         if(ent != null && !ents.contains(ent)) {
            ents.addElement(ent);
         }
      }

      if(ents.size() <= 1) {
         return true;
      }

      // spread from the first entity over the relationships
      Vector reached = new Vector();
      reached.addElement(ents.elementAt(0));

      for(int i = 0; i < reached.size(); i++) {
         XEntity ent = (XEntity) reached.elementAt(i);

         for(Enumeration e = model.getRelationships(); e.hasMoreElements();) {
            XRelationship rel = (XRelationship) e.nextElement();
            String other = matchTable(rel.getLeftTable(), ent) ? rel.getRightTable() :
               (matchTable(rel.getRightTable(), ent) ? rel.getLeftTable() : null);

            for(Enumeration e2 = model.getEntities();
                other != null && e2.hasMoreElements();)
            {
               XEntity ent2 = (XEntity) e2.nextElement();

               if(!reached.contains(ent2) && matchTable(other, ent2)) {
                  reached.addElement(ent2);
               }
            }
         }
      }

      for(int i = 0; i < ents.size(); i++) {
         if(!reached.contains(ents.elementAt(i))) {
            return false;
         }
      }

      return true;
   }

   /**
    * Check if a table named by a relationship is an entity: the entity's name or a
    * table its attributes map to, either alone or qualified ("schema.table").
    */
   public static boolean matchTable(String table, XEntity ent) {
      if(table == null) {
         return false;
      }
      else if(sameTable(table, ent.getName())) {
         return true;
      }

      for(int i = 0; i < ent.getAttributeCount(); i++) {
         if(sameTable(table, ent.getAttributeAt(i).getMappedTable())) {
            return true;
         }
      }

      return false;
   }

   /**
    * Check if two table names are equal, one perhaps qualified.
    */
   private static boolean sameTable(String t1, String t2) {
      return t2 != null && (t1.equals(t2) || t1.endsWith("." + t2) ||
                            t2.endsWith("." + t1));
   }

   /**
    * Parse the text of a condition on columns.
    */
   public static SqlExpr parseCondition(String text) throws Exception {
      return new SQLParser(new ByteArrayInputStream(
         text.getBytes(StandardCharsets.UTF_8))).search_condition();
   }

   /**
    * Get the value of a literal of a parsed condition: a number as it is, a quoted
    * string without its quotes, a date escape {d '...'} ({t}, {ts}) as a date.
    */
   public static Object getLiteral(Object lit) {
      String str = (lit instanceof String) ? ((String) lit).trim() : null;

      if(str == null) {
         return lit;
      }
      else if(str.length() > 1 && str.startsWith("'") && str.endsWith("'")) {
         return str.substring(1, str.length() - 1).replace("''", "'");
      }
      else if(str.startsWith("{") && str.endsWith("}") && str.indexOf('\'') > 0) {
         String val = str.substring(str.indexOf('\'') + 1, str.lastIndexOf('\''));

         return str.startsWith("{ts") ? java.sql.Timestamp.valueOf(val) :
            (str.startsWith("{t") ? (Object) java.sql.Time.valueOf(val) :
             java.sql.Date.valueOf(val));
      }

      return str;
   }

   /**
    * Get the condition of a parsed comparison of a column with values, e.g.
    * "qty not between 1 and 5".
    */
   public static Condition toCondition(SqlExpr expr) {
      Condition cond = new Condition();
      String op = expr.getOperator();
      Object val = (expr instanceof BiSqlExpr) ? ((BiSqlExpr) expr).getOperand2() : null;

      cond.setNegated(op.startsWith("not ") || op.equals("<>") ||
                      op.equals("is not null"));
      op = op.startsWith("not ") ? op.substring(4) : op;
      cond.setEqual(op.endsWith("="));
      cond.setOperation(op.startsWith("<") && !op.equals("<>") ? Condition.LESS_THAN :
         (op.startsWith(">") ? Condition.GREATER_THAN :
          (op.equals("between") ? Condition.BETWEEN :
           (op.equals("in") ? Condition.ONE_OF : (op.startsWith("is ") ?
            Condition.NULL : (op.equals("like") ? Condition.LIKE :
                              Condition.EQUAL_TO))))));

      Object[] vals = (val instanceof Object[]) ? (Object[]) val :
         (val == null ? new Object[0] : new Object[] {val});

      for(int i = 0; i < vals.length; i++) {
         cond.addValue(getLiteral(vals[i]));
      }

      return cond;
   }
}
