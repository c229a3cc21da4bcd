package fendato.uql.jdbc.gui;

import fendato.uql.XQuery;
import fendato.uql.jdbc.SQLDefinition;

/**
 * A tab of the JDBC query wizard that edits a part of the SQL statement.
 */
interface SQLPropertyPane {
   /**
    * Set the statement to edit.
    */
   public void setSQL(SQLDefinition sql);

   /**
    * Set the query of the statement.
    */
   public void setQuery(XQuery query);

   /**
    * Set the session of the user.
    */
   public void setSession(Object session);

   /**
    * Show the statement, when the tab is entered.
    */
   public void populate();

   /**
    * Write the edits to the statement, when the tab is left.
    * @return false if they cannot be written.
    */
   public boolean update();

   /**
    * Check if the tab can be used.
    */
   public boolean isTabEnabled();
}
