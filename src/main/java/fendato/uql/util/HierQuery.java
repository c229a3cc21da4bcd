package fendato.uql.util;

import fendato.uql.Condition;
import fendato.uql.XNode;
import fendato.uql.XQuery;
import fendato.uql.path.PathNode;
import fendato.uql.path.XNodePath;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.sql.BiSqlExpr;
import fendato.uql.util.sql.SqlExpr;

import java.util.Vector;

/**
 * A query on a tree of nodes: the request of a hierarchical data source, the node
 * path whose nodes give the rows (with conditions on them), and the columns
 * selected below that path.
 */
public class HierQuery extends XQuery {
   /**
    * Get the request name.
    */
   public String getRequest() {
      return request;
   }

   public void setRequest(String request) {
      this.request = request;
   }

   /**
    * Get the selected columns, null if none.
    */
   public XSelection getSelection() {
      return selection;
   }

   public void setSelection(XSelection selection) {
      this.selection = selection;
   }

   /**
    * Get the node path of the rows, null if none.
    */
   public XNodePath getNodePath() {
      return nodePath;
   }

   public void setNodePath(XNodePath nodePath) {
      this.nodePath = nodePath;
   }

   /**
    * Get the type of the tree the query runs on: the output type of the request.
    */
   public XTypeNode getSourceType() throws Exception {
      return (request == null) ? null :
         ((HierDataSource) getDataSource()).getRequestOutputType(request);
   }

   /**
    * Get the output columns: one node per selected column, named by its alias or
    * else the column.
    */
   public XTypeNode getOutputType() {
      XTypeNode root = new XTypeNode(getName());
      XSelection selection = getSelection();

      for(int i = 0; selection != null && i < selection.getColumnCount(); i++) {
         String col = selection.getColumn(i);
         String alias = selection.getAlias(col);
         String type = selection.getType(col);

         root.addChild(new XTypeNode(alias == null ? col : alias,
                                     type == null ? "string" : type));
      }

      return root;
   }

   /**
    * Run the query on trees. The nodes reached along the node path that meet the
    * conditions of its nodes give the rows; the selected columns, paths below a
    * row node ("this" for the node itself, "@name" for an attribute), the values.
    * @param tops the top nodes, named by the first name of the path.
    * @return the rows, row 0 holds the column names.
    */
   public Object[][] execute(XNode[] tops) throws Exception {
      XNodePath path = getNodePath();
      XSelection sel = getSelection();
      Vector nodes = new Vector();

      for(int i = 0; path != null && i < path.getPathNodeCount(); i++) {
         PathNode pn = path.getPathNode(i);
         SqlExpr cond = (pn.getCondition() == null) ? null :
            XUtil.parseCondition(pn.getCondition());
         Vector next = new Vector();

         for(int k = 0; k < (i == 0 ? tops.length : nodes.size()); k++) {
            XNode parent = (i == 0) ? null : (XNode) nodes.elementAt(k);

            for(int j = 0; j < (i == 0 ? 1 : parent.getChildCount()); j++) {
               XNode node = (i == 0) ? tops[k] : parent.getChild(j);

               if(pn.getName().equals(node.getName()) &&
                  (cond == null || evaluate(cond, node))) {
                  next.addElement(node);
               }
            }
         }

         nodes = next;
      }

      XTypeNode type = getOutputType();
      Object[][] rows = new Object[nodes.size() + 1][type.getChildCount()];

      for(int c = 0; c < type.getChildCount(); c++) {
         rows[0][c] = type.getChild(c).getName();

         for(int r = 1; r < rows.length; r++) {
            rows[r][c] = getValue((XNode) nodes.elementAt(r - 1), sel.getColumn(c));
         }
      }

      return rows;
   }

   /**
    * Get the value of a column of a node: a path below the node, else below one
    * of its ancestors (the path then starts with the ancestor's name).
    */
   private static Object getValue(XNode node, String col) {
      String attr = null;
      int idx = col.lastIndexOf(".@");

      if(col.startsWith("@")) {
         attr = col.substring(1);
         col = "this";
      }
      else if(idx >= 0) {
         attr = col.substring(idx + 2);
         col = col.substring(0, idx);
      }

      for(XNode p = node; p != null; p = p.getParent()) {
         XNode found = p.getNode(p == node && !col.equals("this") ? "this." + col : col);

         if(found != null) {
            return (attr == null) ? found.getValue() : found.getAttribute(attr);
         }
      }

      return null;
   }

   /**
    * Check if a node meets a condition on its columns.
    */
   private static boolean evaluate(SqlExpr expr, XNode node) {
      String op = expr.getOperator();

      if(op.equals("and") || op.equals("or")) {
         boolean val1 = evaluate((SqlExpr) expr.getOperand(), node);
         boolean val2 = evaluate((SqlExpr) ((BiSqlExpr) expr).getOperand2(), node);
         return op.equals("and") ? val1 && val2 : val1 || val2;
      }
      else if(op.equals("not")) {
         return !evaluate((SqlExpr) expr.getOperand(), node);
      }

      Object val = getValue(node, (String) expr.getOperand());

      if(op.endsWith("match")) {
         Object pattern = XUtil.getLiteral(((BiSqlExpr) expr).getOperand2());
         return (val != null && java.util.regex.Pattern.compile(pattern.toString()).
                 matcher(val.toString()).find()) != op.startsWith("not");
      }

      Condition cond = XUtil.toCondition(expr);

      if(val instanceof String && cond.getValueCount() > 0 &&
         cond.getValue(0) instanceof Number) {
         try {
            val = Double.valueOf(((String) val).trim());
         }
         catch(NumberFormatException ex) {
            // compared as text
         }
      }

      return cond.evaluate(val);
   }

   private String request;
   private XSelection selection;
   private XNodePath nodePath;
}
