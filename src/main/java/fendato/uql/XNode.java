package fendato.uql;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A named tree node with a value and attributes. It is the base of the schema,
 * metadata and value trees of the query layer. Paths are the dot-separated names
 * of the nodes from an ancestor down to a node.
 */
public class XNode implements Cloneable, Serializable {
   /**
    * Create an unnamed node.
    */
   public XNode() {
   }

   /**
    * Create a node with a name.
    */
   public XNode(String name) {
      this.name = name;
   }

   /**
    * Get the node name.
    */
   public String getName() {
      return name;
   }

   /**
    * Set the node name.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the node value.
    */
   public Object getValue() {
      return value;
   }

   /**
    * Set the node value.
    */
   public void setValue(Object value) {
      this.value = value;
   }

   /**
    * Get the parent node, null for a root.
    */
   public XNode getParent() {
      return parent;
   }

   /**
    * Get the number of child nodes.
    */
   public int getChildCount() {
      return children.size();
   }

   /**
    * Get a child node by index.
    */
   public XNode getChild(int idx) {
      return (XNode) children.elementAt(idx);
   }

   /**
    * Get the first child with the name, null if none.
    */
   public XNode getChild(String name) {
      for(int i = 0; i < children.size(); i++) {
         XNode child = getChild(i);

         if(name != null && name.equals(child.getName())) {
            return child;
         }
      }

      return null;
   }

   /**
    * Add a child node. The child becomes a child of this node, but it is not removed
    * from the child list of a former parent.
    */
   public void addChild(XNode child) {
      child.parent = this;
      children.addElement(child);
   }

   /**
    * Remove all child nodes.
    */
   public void removeAllChildren() {
      children.removeAllElements();
   }

   /**
    * Get the full path of this node, from the top root down to this node.
    */
   public String getPath() {
      return getPath(null);
   }

   /**
    * Get the path of this node below an ancestor: the names of the nodes under the
    * ancestor down to this node. A null ancestor gives the full path from the top root.
    */
   public String getPath(XNode ancestor) {
      XNode parent = getParent();

      if(this == ancestor) {
         return "";
      }
      else if(parent == null || parent == ancestor) {
         return getName();
      }

      return parent.getPath(ancestor) + "." + getName();
   }

   /**
    * Find a node by path. The first segment is this node's name or "this", the
    * following segments are the names of the nodes below. Node names may contain
    * dots themselves.
    * @return the node, or null if the path does not lead to a node.
    */
   public XNode getNode(String path) {
      if(path == null) {
         return null;
      }

      String rest = null;

      if(path.equals("this") || path.equals(getName())) {
         return this;
      }
      else if(path.startsWith("this.")) {
         rest = path.substring(5);
      }
      else if(getName() != null && path.startsWith(getName() + ".")) {
         rest = path.substring(getName().length() + 1);
      }

      return rest == null ? null : findBelow(rest);
   }

   /**
    * Find a node by its path below this node.
    */
   private XNode findBelow(String rest) {
      for(int i = 0; i < getChildCount(); i++) {
         XNode child = getChild(i);
         String cname = child.getName();

         if(cname == null) {
            continue;
         }
         else if(rest.equals(cname)) {
            return child;
         }
         else if(rest.startsWith(cname + ".")) {
            XNode node = child.findBelow(rest.substring(cname.length() + 1));

            if(node != null) {
               return node;
            }
         }
      }

      return null;
   }

   /**
    * Get an attribute value.
    */
   public Object getAttribute(String name) {
      return attrs.get(name);
   }

   /**
    * Set an attribute value; a null value removes the attribute.
    */
   public void setAttribute(String name, Object value) {
      if(value == null) {
         attrs.remove(name);
      }
      else {
         attrs.put(name, value);
      }
   }

   /**
    * Copy this node and its subtree. The copy keeps the parent reference, but the
    * parent does not list it as a child.
    */
   public Object clone() {
      try {
         XNode node = (XNode) super.clone();

         node.attrs = (Hashtable) attrs.clone();
         node.children = new Vector();

         for(int i = 0; i < getChildCount(); i++) {
            node.addChild((XNode) getChild(i).clone());
         }

         return node;
      }
      catch(CloneNotSupportedException ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * The node name.
    */
   public String toString() {
      return name;
   }

   private String name;
   private Object value;
   private XNode parent;
   private Vector children = new Vector();
   private Hashtable attrs = new Hashtable();
}
