package fendato.uql.text;

import fendato.uql.XNode;
import fendato.uql.path.XNodePath;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.HierQuery;

/**
 * A query on a request of a text data source. Without a node path and a
 * selection of its own, it gives every row of the request with all its columns.
 */
public class TextQuery extends HierQuery {
   /**
    * Get the node path, by default the rows of the request.
    */
   public XNodePath getNodePath() {
      XNodePath path = super.getNodePath();

      if(path == null && getRequest() != null) {
         path = new XNodePath();
         path.add(getRequest());
         path.add("row");
      }

      return path;
   }

   /**
    * Get the selection, by default all columns of the request.
    */
   public XSelection getSelection() {
      XSelection sel = super.getSelection();

      try {
         XTypeNode type = (sel == null) ? getSourceType() : null;
         XNode row = (type == null) ? null : type.getChild(0);

         for(int i = 0; row != null && i < row.getChildCount(); i++) {
            XTypeNode col = (XTypeNode) row.getChild(i);

            sel = (i == 0) ? new XSelection() : sel;
            sel.addColumn(col.getName());
            sel.setType(col.getName(), col.getType());
         }
      }
      catch(Exception ex) {
         // no type, no columns
      }

      return sel;
   }
}
