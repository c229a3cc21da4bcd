/*
 * An event carrying the old and new name of a renamed query or data source along with its source.
 * The names are set once, when it is created.
 */
package fendato.uql.builder;

import java.util.EventObject;

/**
 * A query or data source was renamed.
 */
public class RenameEvent extends EventObject {
   public RenameEvent(Object source, String oldName, String newName) {
      super(source);
      this.oldName = oldName;
      this.newName = newName;
   }

   public String getOldName() {
      return oldName;
   }

   public String getNewName() {
      return newName;
   }

   private String oldName;
   private String newName;
}
