package fendato.uql.util.rgraph;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A table of a table graph: its name, alias and columns, and the links from its
 * columns to columns of other tables.
 */
public class TableNode {
   /**
    * Create a table without columns.
    */
   public TableNode(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Get the alias, null if none.
    */
   public String getAlias() {
      return alias;
   }

   public void setAlias(String alias) {
      this.alias = alias;
   }

   /**
    * Get the object the node stands for.
    */
   public Object getUserObject() {
      return userObject;
   }

   /**
    * Set the object the node stands for.
    */
   public void setUserObject(Object userObject) {
      this.userObject = userObject;
   }

   /**
    * Add a column.
    * @param col the object of the column, e.g. its type node.
    */
   public void addColumn(String name, Object col) {
      cols.addElement(name);
      colObjs.addElement(col);
   }

   public int getColumnCount() {
      return cols.size();
   }

   public String getColumn(int idx) {
      return (String) cols.elementAt(idx);
   }

   /**
    * Get the object of a column.
    */
   public Object getColumnObject(int idx) {
      return colObjs.elementAt(idx);
   }

   /**
    * Get the index of a column, -1 if none.
    */
   public int findColumn(String name) {
      return cols.indexOf(name);
   }

   /**
    * Get the links from a column, an empty array if none.
    */
   public Relation[] getRelations(String col) {
      Vector rels = (Vector) relations.get(col);
      Relation[] arr = new Relation[rels == null ? 0 : rels.size()];

      if(rels != null) {
         rels.copyInto(arr);
      }

      return arr;
   }

   /**
    * Add a link from a column.
    */
   public void addRelation(String col, Relation rel) {
      Vector rels = (Vector) relations.get(col);

      if(rels == null) {
         relations.put(col, rels = new Vector());
      }

      rels.addElement(rel);
   }

   /**
    * Remove a link from a column.
    */
   public void removeRelation(String col, Relation rel) {
      Vector rels = (Vector) relations.get(col);

      if(rels != null) {
         rels.removeElement(rel);
      }
   }

   /**
    * The label of the node: the name, with the alias if it differs.
    */
   public String toString() {
      return (alias == null || alias.length() == 0 || alias.equals(name)) ? name :
         name + " " + alias;
   }

   Rectangle bounds = new Rectangle(); // place in the graph
   private String name;
   private String alias;
   private Object userObject;
   private Vector cols = new Vector();
   private Vector colObjs = new Vector();
   private Hashtable relations = new Hashtable();
}
