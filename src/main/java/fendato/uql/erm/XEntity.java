package fendato.uql.erm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An entity of a data model, with its attributes.
 */
public class XEntity implements Serializable {
   /**
    * Create an entity without attributes.
    */
   public XEntity(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return desc;
   }

   public void setDescription(String desc) {
      this.desc = desc;
   }

   /**
    * Get the number of attributes.
    */
   public int getAttributeCount() {
      return attrs.size();
   }

   /**
    * Get an attribute by index.
    */
   public XAttribute getAttributeAt(int idx) {
      return (XAttribute) attrs.elementAt(idx);
   }

   /**
    * Get an attribute by name, null if none.
    */
   public XAttribute getAttribute(String name) {
      for(int i = 0; i < attrs.size(); i++) {
         if(getAttributeAt(i).getName().equals(name)) {
            return getAttributeAt(i);
         }
      }

      return null;
   }

   /**
    * Enumerate the attributes (XAttribute).
    */
   public Enumeration getAttributes() {
      return attrs.elements();
   }

   /**
    * Add an attribute.
    */
   public void addAttribute(XAttribute attr) {
      attrs.addElement(attr);
   }

   private String name;
   private String desc;
   private Vector attrs = new Vector();
}
