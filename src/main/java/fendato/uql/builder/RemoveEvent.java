package fendato.uql.builder;

import java.util.EventObject;

/**
 * A query or data source was removed.
 */
public class RemoveEvent extends EventObject {
   public RemoveEvent(Object source, String name) {
      super(source);
      this.name = name;
   }

   public String getName() {
      return name;
   }

   private String name;
}
