package fendato.uql.erm;

import java.io.Serializable;

/**
 * A reference to an attribute: the entity name (null for a query column) and the
 * attribute name.
 */
public class AttributeRef implements Serializable {
   /**
    * Create a reference.
    */
   public AttributeRef(String entity, String attribute) {
      this.entity = entity;
      this.attribute = attribute;
   }

   /**
    * Get the entity name, null for a query column.
    */
   public String getEntity() {
      return entity;
   }

   /**
    * Get the attribute name.
    */
   public String getAttribute() {
      return attribute;
   }

   /**
    * References are equal if their entity and attribute names are.
    */
   public boolean equals(Object obj) {
      if(!(obj instanceof AttributeRef)) {
         return false;
      }

      AttributeRef ref = (AttributeRef) obj;
      return same(entity, ref.entity) && same(attribute, ref.attribute);
   }

   public int hashCode() {
      return (entity == null ? 0 : entity.hashCode() * 31) +
         (attribute == null ? 0 : attribute.hashCode());
   }

   private static boolean same(String s1, String s2) {
      return s1 == null ? s2 == null : s1.equals(s2);
   }

   /**
    * The name "entity.attribute", or the attribute name without an entity.
    */
   public String toString() {
      return entity == null ? attribute : entity + "." + attribute;
   }

   private String entity;
   private String attribute;
}
