package fendato.uql.builder;

import fendato.uql.XQuery;

import java.awt.event.ActionListener;

/**
 * The query builder window, which creates and edits the queries and data sources of
 * the repository.
 */
public interface XBuildView {
   /**
    * Show a query for editing.
    */
   public void showQuery(String name);

   /**
    * Show the builder window.
    */
   public void show();

   /**
    * Let the user create a new query.
    * @param ds the data source name, null to let the user choose.
    * @param query a query to start from, may be null.
    * @return the new query, null if none was created.
    */
   public XQuery newQuery(String ds, String query);

   /**
    * Add a listener told when a query or data source is renamed.
    */
   public void addRenameListener(RenameListener listener);

   public void removeRenameListener(RenameListener listener);

   /**
    * Add a listener told when a query or data source is removed.
    */
   public void addRemoveListener(RemoveListener listener);

   public void removeRemoveListener(RemoveListener listener);

   /**
    * Add a listener told when a query or data source is saved.
    */
   public void addActionListener(ActionListener listener);

   public void removeActionListener(ActionListener listener);
}
