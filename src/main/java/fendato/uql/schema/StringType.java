package fendato.uql.schema;

/**
 * The string type.
 */
public class StringType extends XTypeNode {
   /**
    * Create a string type node.
    */
   public StringType() {
      super("string", "string");
   }
}
