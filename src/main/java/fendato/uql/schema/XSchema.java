package fendato.uql.schema;

/**
 * Schema utilities.
 */
public class XSchema {
   /**
    * Create a type node of a primitive type, named by the type.
    * @param typeName the type name, string if null.
    */
   public static XTypeNode createPrimitiveType(String typeName) {
      if(typeName == null || typeName.equals("string")) {
         return new StringType();
      }

      return new XTypeNode(typeName, typeName);
   }
}
