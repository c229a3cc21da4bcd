package fendato.uql;

import fendato.uql.schema.UserVariable;

/**
 * Session based access to the data of the repository. A path names a data source as
 * ":name", or a query by its name.
 */
public interface XDataService {
   /**
    * Open a session for a user.
    */
   public Object bind(String user) throws Exception;

   /**
    * Get the variables the user must enter to connect to the data source of a path.
    */
   public UserVariable[] getConnectionParameters(Object session, String path)
      throws Exception;

   /**
    * Connect the session to the data source of a path.
    * @param vars the connection parameter values, may be null.
    */
   public void connect(Object session, String path, VariableTable vars)
      throws Exception;

   /**
    * Run a query. The session connects to its data source first if needed.
    * @param vars the values of the query and connection parameters, may be null.
    * @return the rows of the result, row 0 holds the column names.
    */
   public Object[][] execute(Object session, String query, VariableTable vars)
      throws Exception;

   /**
    * Run a selection of the attributes of a data model, keeping the rows that
    * meet its conditions.
    * @return the rows of the result, row 0 holds the attribute names.
    */
   public Object[][] execute(Object session, XDataSelection selection,
                             VariableTable vars) throws Exception;
}
