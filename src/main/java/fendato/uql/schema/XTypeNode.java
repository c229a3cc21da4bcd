package fendato.uql.schema;

import fendato.uql.XNode;

import java.util.Date;
import java.util.Vector;

/**
 * A node of a schema tree: a named type with its type name, its occurrence bounds
 * and its attributes. Child nodes are the elements of a complex type.
 */
public class XTypeNode extends XNode {
   /** The max occurrence of an unbounded element. */
   public static final int UNBOUNDED = Integer.MAX_VALUE;

   /**
    * Create an unnamed type node.
    */
   public XTypeNode() {
   }

   /**
    * Create a type node of a user defined type.
    */
   public XTypeNode(String name) {
      super(name);
   }

   /**
    * Create a type node.
    * @param type the type name, e.g. string, integer, date.
    */
   public XTypeNode(String name, String type) {
      super(name);
      this.type = type;
   }

   /**
    * Get the type name: string, integer, long, float, double, byte, short,
    * boolean, char, date, time, timeInstant, enum or userDefined.
    */
   public String getType() {
      return type;
   }

   /**
    * Set the type name.
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * Get the minimum occurrence.
    */
   public int getMinOccurs() {
      return minOccurs;
   }

   /**
    * Set the minimum occurrence.
    */
   public void setMinOccurs(int minOccurs) {
      this.minOccurs = minOccurs;
   }

   /**
    * Get the maximum occurrence, UNBOUNDED if unbounded.
    */
   public int getMaxOccurs() {
      return maxOccurs;
   }

   /**
    * Set the maximum occurrence.
    */
   public void setMaxOccurs(int maxOccurs) {
      this.maxOccurs = maxOccurs;
   }

   /**
    * Get the number of attributes.
    */
   public int getAttributeCount() {
      return attrs.size();
   }

   /**
    * Get an attribute type.
    */
   public XTypeNode getAttribute(int idx) {
      return (XTypeNode) attrs.elementAt(idx);
   }

   /**
    * Add an attribute type.
    */
   public void addAttribute(XTypeNode attr) {
      attrs.addElement(attr);
   }

   /**
    * Create a value tree of this type with default values: a node per element,
    * as many as the element's minimum occurrence.
    */
   public XNode newInstance() {
      XNode node = new XNode(getName());

      node.setValue(getDefaultValue(type));

      for(int i = 0; i < getChildCount(); i++) {
         if(getChild(i) instanceof XTypeNode) {
            XTypeNode child = (XTypeNode) getChild(i);

            for(int k = 0; k < child.getMinOccurs(); k++) {
               node.addChild(child.newInstance());
            }
         }
      }

      return node;
   }

   /**
    * Get the default value of a type.
    */
   static Object getDefaultValue(String type) {
      if(type.equals("string") || type.equals("char") || type.equals("enum")) {
         return "";
      }
      else if(type.equals("integer") || type.equals("short") ||
              type.equals("byte")) {
         return Integer.valueOf(0);
      }
      else if(type.equals("long")) {
         return Long.valueOf(0);
      }
      else if(type.equals("float") || type.equals("double")) {
         return Double.valueOf(0);
      }
      else if(type.equals("boolean")) {
         return Boolean.FALSE;
      }
      else if(type.equals("date") || type.equals("time") ||
              type.equals("timeInstant")) {
         return new Date();
      }

      return null;
   }

   /**
    * Copy the type, its subtree and its attribute list.
    */
   public Object clone() {
      XTypeNode node = (XTypeNode) super.clone();
      node.attrs = (Vector) attrs.clone();
      return node;
   }

   private String type = "userDefined";
   private int minOccurs = 1;
   private int maxOccurs = 1;
   private Vector attrs = new Vector();
}
