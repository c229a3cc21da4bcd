package fendato.uql.path;

import java.io.Serializable;
import java.util.Vector;

/**
 * A path of nodes from a root down a tree, each node with an optional condition,
 * in the text form "doc.order[qty > 5].item".
 */
public class XNodePath implements Serializable {
   /**
    * Create an empty path.
    */
   public XNodePath() {
   }

   /**
    * Parse the text form of a path.
    * @throws Exception if a bracket is not closed.
    */
   public static XNodePath parse(String str) throws Exception {
      XNodePath path = new XNodePath();
      int start = 0;
      int depth = 0;
      char quote = 0;

      for(int i = 0; i <= str.length(); i++) {
         char c = (i < str.length()) ? str.charAt(i) : '.';

         if(quote != 0) {
            quote = (c == quote) ? 0 : quote;
         }
         else if(c == '\'' || c == '"') {
            quote = c;
         }
         else if(c == '[') {
            depth++;
         }
         else if(c == ']') {
            depth--;
         }
         else if(c == '.' && depth == 0) {
            String seg = str.substring(start, i).trim();
            int idx = seg.indexOf('[');

            if(idx < 0) {
               path.add(seg);
            }
            else if(!seg.endsWith("]")) {
               throw new Exception("Invalid node path: " + str);
            }
            else {
               path.add(new PathNode(seg.substring(0, idx).trim(),
                                     seg.substring(idx + 1, seg.length() - 1)));
            }

            start = i + 1;
         }
      }

      if(depth != 0 || quote != 0) {
         throw new Exception("Invalid node path: " + str);
      }

      return path;
   }

   /**
    * Get the node names of the path without the conditions.
    * @param sep the separator of the names, "." if null.
    */
   public String getPath(String sep) {
      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < nodes.size(); i++) {
         buf.append((i > 0 ? (sep == null ? "." : sep) : "") +
                    getPathNode(i).getName());
      }

      return buf.toString();
   }

   /**
    * Get the number of path nodes.
    */
   public int getPathNodeCount() {
      return nodes.size();
   }

   /**
    * Get a path node.
    */
   public PathNode getPathNode(int idx) {
      return (PathNode) nodes.elementAt(idx);
   }

   /**
    * Append a path node.
    */
   public void add(PathNode node) {
      nodes.addElement(node);
   }

   /**
    * Append a path node without a condition.
    */
   public void add(String name) {
      add(new PathNode(name));
   }

   /**
    * The text form of the path, which parse reads back.
    */
   public String toString() {
      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < nodes.size(); i++) {
         buf.append((i > 0 ? "." : "") + getPathNode(i));
      }

      return buf.toString();
   }

   private Vector nodes = new Vector();
}
