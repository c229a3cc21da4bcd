package fendato.uql.util;

import fendato.uql.XQuery;
import fendato.uql.path.XNodePath;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;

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

      for(int i = 0; selection != null && i < selection.getColumnCount(); i++) {
         String col = selection.getColumn(i);
         String alias = selection.getAlias(col);
         String type = selection.getType(col);

         root.addChild(new XTypeNode(alias == null ? col : alias,
                                     type == null ? "string" : type));
      }

      return root;
   }

   private String request;
   private XSelection selection;
   private XNodePath nodePath;
}
