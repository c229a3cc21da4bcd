package fendato.uql.util.gui;

import fendato.uql.XNode;
import fendato.uql.schema.XTypeNode;

/**
 * Attribute node is used to describe a attribute node in schema tree.
 */
class AttributeNode extends XTypeNode {
   /**
    * Create an attribute node.
    * @param node parent node.
    * @param idx index in parent.
    */
   public AttributeNode(XTypeNode node, int idx) {
      this.node = node;
      // The index must be valid for the parent's attribute list.
      attrnode = node.getAttribute(idx);
      super.setName(attrnode.getName());
      this.idx = idx;
   }

   /**
    * Get the type.
    */
   public String getType() {
      return attrnode.getType();
   }

   /**
    * Get the xml path of this node.
    * @param root root node.
    * @return xml path of this node.
    */
   public String getPath(XNode root) {
         // The path is the parent path plus ".@" and the attribute name, e.g. parent "a.b" and
         // attribute "id" give "a.b.@id".
         return node.getPath(root) + ".@" + attrnode.getName();
   }

   /**
    * Get parent node.
    * @return parent node.
    */
   public XNode getParent() {
      return node;
   }

   /**
    * Get the string representation of this node.
    * @return string presentation.
    */
   public String toString() {
      // Uses the attribute's own name when this node's name is "node", empty or starts with ".".
      return (getName().equals("node") || getName().startsWith(".") ||
         getName().equals(""))
         ? "@" + attrnode.getName()
         : "@" + getName();
   }

   private int idx;
   private XTypeNode node;
   private XTypeNode attrnode;
}
