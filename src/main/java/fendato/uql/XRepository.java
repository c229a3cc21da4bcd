package fendato.uql;

import fendato.uql.erm.VirtualPrivateModel;
import fendato.uql.erm.XDataModel;

/**
 * The store of data sources, queries and data models. Changes are saved when they
 * are made.
 */
public interface XRepository {
   /**
    * Get the names of the data sources.
    */
   public String[] getDataSourceNames() throws Exception;

   /**
    * Get a data source by name, null if none.
    */
   public XDataSource getDataSource(String name) throws Exception;

   /**
    * Store a data source under its name.
    * @param storedName the name it was stored under before, or null if new.
    */
   public void updateDataSource(XDataSource xds, String storedName) throws Exception;

   /**
    * Remove a data source.
    */
   public void removeDataSource(String name) throws Exception;

   /**
    * Get the names of the queries.
    */
   public String[] getQueryNames() throws Exception;

   /**
    * Get a query by name, null if none.
    */
   public XQuery getQuery(String name) throws Exception;

   /**
    * Store a query under its name.
    * @param storedName the name it was stored under before, or null if new.
    */
   public void updateQuery(XQuery query, String storedName) throws Exception;

   /**
    * Remove a query.
    */
   public void removeQuery(String name) throws Exception;

   /**
    * Get the names of the data models.
    */
   public String[] getDataModelNames() throws Exception;

   /**
    * Get a data model by name, null if none.
    */
   public XDataModel getDataModel(String name) throws Exception;

   /**
    * Store a data model under its name.
    * @param storedName the name it was stored under before, or null if new.
    */
   public void updateDataModel(XDataModel model, String storedName) throws Exception;

   /**
    * Remove a data model with its virtual private models.
    */
   public void removeDataModel(String name) throws Exception;

   /**
    * Get the virtual private models of a data model, an empty array if none.
    */
   public VirtualPrivateModel[] getVirtualPrivateModels(String model)
      throws Exception;

   /**
    * Store the virtual private models of a data model.
    */
   public void setVirtualPrivateModels(String model, VirtualPrivateModel[] vpms)
      throws Exception;

   /**
    * Get the metadata of a data source. With a null node, the root lists the tables
    * (attributes schema, catalog, catalogSep); with a table node, the table type has
    * a child "Result" that lists the columns with their types.
    * @throws Exception "Data source not connected: name" if the session has not
    * connected to the data source.
    */
   public XNode getMetaData(Object session, XDataSource xds, XNode node)
      throws Exception;
}
