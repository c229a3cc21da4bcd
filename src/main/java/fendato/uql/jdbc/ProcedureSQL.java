package fendato.uql.jdbc;

import fendato.uql.path.XSelection;

import java.util.Vector;

/**
 * A call of a stored procedure whose result columns form the selection.
 */
public class ProcedureSQL implements SQLDefinition {
   /**
    * Create a call of a procedure.
    */
   public ProcedureSQL(String name) {
      this.name = name;
   }

   /**
    * Get the procedure name.
    */
   public String getName() {
      return name;
   }

   public XSelection getSelection() {
      return selection;
   }

   public String getSQL(Vector params) {
      return "{call " + name + "}";
   }

   public String toString() {
      return getSQL(null);
   }

   private String name;
   private JDBCSelection selection = new JDBCSelection();
}
