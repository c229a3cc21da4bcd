package fendato.uql.path;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ordered output columns of a query, each with an optional alias, type and
 * conversion format.
 */
public class XSelection implements Cloneable, Serializable {
   /**
    * Create an empty selection.
    */
   public XSelection() {
   }

   /**
    * Add a column.
    */
   public void addColumn(String col) {
      cols.addElement(col);
   }

   /**
    * Get the number of columns.
    */
   public int getColumnCount() {
      return cols.size();
   }

   /**
    * Get a column.
    */
   public String getColumn(int idx) {
      return (String) cols.elementAt(idx);
   }

   /**
    * Replace a column. Its alias, type and format are not carried over.
    */
   public void setColumn(int idx, String col) {
      cols.setElementAt(col, idx);
   }

   /**
    * Get the index of a column, -1 if not found.
    */
   public int indexOf(String col) {
      return cols.indexOf(col);
   }

   /**
    * Remove a column with its alias, type and format.
    */
   public void removeColumn(String col) {
      cols.removeElement(col);

      if(!cols.contains(col)) {
         aliases.remove(col);
         types.remove(col);
         formats.remove(col);
      }
   }

   /**
    * Remove all columns.
    */
   public void clear() {
      cols.removeAllElements();
      aliases.clear();
      types.clear();
      formats.clear();
   }

   /**
    * Set the alias of a column; null or empty removes it.
    */
   public void setAlias(String col, String alias) {
      put(aliases, col, alias == null || alias.length() == 0 ? null : alias);
   }

   /**
    * Get the alias of a column, null if none.
    */
   public String getAlias(String col) {
      return (String) aliases.get(col);
   }

   /**
    * Get the column that has an alias, null if none.
    */
   public String getAliasColumn(String alias) {
      for(int i = 0; i < cols.size(); i++) {
         if(alias.equals(getAlias(getColumn(i)))) {
            return getColumn(i);
         }
      }

      return null;
   }

   /**
    * Set the type name of a column.
    */
   public void setType(String col, String type) {
      put(types, col, type);
   }

   /**
    * Get the type name of a column, null if none.
    */
   public String getType(String col) {
      return (String) types.get(col);
   }

   /**
    * Set the type a column's values are converted to, with the format used to
    * parse text values (e.g. a date pattern), null for the default.
    */
   public void setConversion(String col, String type, String format) {
      setType(col, type);
      put(formats, col, format);
   }

   /**
    * Get the conversion format of a column, null if none.
    */
   public String getFormat(String col) {
      return (String) formats.get(col);
   }

   /**
    * Copy the selection.
    */
   public Object clone() {
      try {
         XSelection sel = (XSelection) super.clone();

         sel.cols = (Vector) cols.clone();
         sel.aliases = (Hashtable) aliases.clone();
         sel.types = (Hashtable) types.clone();
         sel.formats = (Hashtable) formats.clone();
         return sel;
      }
      catch(CloneNotSupportedException ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Put a value in a map, or remove the key for a null value.
    */
   protected static void put(Hashtable map, String key, Object value) {
      if(key == null) {
         return;
      }
      else if(value == null) {
         map.remove(key);
      }
      else {
         map.put(key, value);
      }
   }

   private Vector cols = new Vector();
   private Hashtable aliases = new Hashtable();
   private Hashtable types = new Hashtable();
   private Hashtable formats = new Hashtable();
}
