package fendato.uql.erm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A data model of a data source: entities mapped to its tables and the
 * relationships between them.
 */
public class XDataModel implements Serializable {
   /**
    * Create an empty data model.
    * @param datasource the name of the data source it maps.
    */
   public XDataModel(String name, String datasource) {
      this.name = name;
      this.datasource = datasource;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return desc;
   }

   public void setDescription(String desc) {
      this.desc = desc;
   }

   /**
    * Get the name of the data source the model maps.
    */
   public String getDatasource() {
      return datasource;
   }

   /**
    * Check if the system tables of the data source are shown.
    */
   public boolean isShowSystemTables() {
      return showSystem;
   }

   /**
    * Set if the system tables of the data source are shown.
    */
   public void setShowSystemTables(boolean showSystem) {
      this.showSystem = showSystem;
   }

   /**
    * Add an entity.
    */
   public void addEntity(XEntity entity) {
      entities.addElement(entity);
   }

   /**
    * Remove an entity.
    */
   public void removeEntity(XEntity entity) {
      entities.removeElement(entity);
   }

   /**
    * Enumerate the entities (XEntity).
    */
   public Enumeration getEntities() {
      return entities.elements();
   }

   /**
    * Get an entity by name, null if none.
    */
   public XEntity getEntity(String name) {
      for(int i = 0; i < entities.size(); i++) {
         XEntity entity = (XEntity) entities.elementAt(i);

         if(entity.getName().equals(name)) {
            return entity;
         }
      }

      return null;
   }

   /**
    * Add a relationship between a column of one table and a column of another.
    */
   public void addRelationship(String table1, String column1, String table2,
                               String column2) {
      rels.addElement(new XRelationship(table1, column1, table2, column2));
   }

   /**
    * Remove all relationships.
    */
   public void removeAllRelationships() {
      rels.removeAllElements();
   }

   /**
    * Enumerate the relationships (XRelationship).
    */
   public Enumeration getRelationships() {
      return rels.elements();
   }

   private String name;
   private String desc;
   private String datasource;
   private boolean showSystem;
   private Vector entities = new Vector();
   private Vector rels = new Vector();
}
