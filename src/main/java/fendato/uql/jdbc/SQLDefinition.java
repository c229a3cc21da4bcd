package fendato.uql.jdbc;

import fendato.uql.path.XSelection;

import java.io.Serializable;
import java.util.Vector;

/**
 * The SQL statement of a JDBC query.
 */
public interface SQLDefinition extends Serializable {
   /**
    * Get the output columns.
    */
   public XSelection getSelection();

   /**
    * Get the SQL text to run.
    * @param params if not null, values and variables are written as parameter
    * markers and added to it, see XExpression.toSQL.
    */
   public String getSQL(Vector params);
}
