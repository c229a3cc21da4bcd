package fendato.uql.erm.gui;

import fendato.uql.XLog;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.erm.XRelationship;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.rgraph.Relation;
import fendato.uql.util.rgraph.TableGraph;
import fendato.uql.util.rgraph.TableNode;

import java.awt.Dialog;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * The graph of a data model and its relationships: the physical graph shows the
 * tables of the data source, the logical graph the entities. A join drawn
 * between two columns is a relationship of the model. In the logical graph a
 * double click on an entity edits it, on the background creates one, and a
 * column dropped from the data source tree becomes an attribute.
 */
public class GraphPane extends TableGraph {
   /**
    * Create the logical graph of a model.
    */
   public GraphPane(XDataModel model) {
      this.model = model;
      addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2) {
               editEntity(findTable(e.getPoint()));
            }
         }
      });
      setTransferHandler(new TransferHandler() {
         public boolean canImport(TransferHandler.TransferSupport support) {
            return support.isDataFlavorSupported(DataFlavor.stringFlavor);
         }

         public boolean importData(TransferHandler.TransferSupport support) {
            try {
               addAttribute(findTable(support.getDropLocation().getDropPoint()),
                  (String) support.getTransferable().getTransferData(
                     DataFlavor.stringFlavor));
               return true;
            }
            catch(Exception ex) {
               XLog.print(ex);
               return false;
            }
         }
      });
      init();
   }

   /**
    * Create the physical graph of a model on the tables of its data source.
    */
   public GraphPane(XDataModel model, TableNode[] tables) {
      this.model = model;
      this.tables = tables;
      init();
   }

   private void init() {
      addAncestorListener(new AncestorListener() {
         public void ancestorAdded(AncestorEvent e) {
            refresh();
         }

         public void ancestorRemoved(AncestorEvent e) {
         }

         public void ancestorMoved(AncestorEvent e) {
         }
      });
      refresh();
   }

   /**
    * Show the tables or entities of the model with its relationships.
    */
   void refresh() {
      TableNode[] nodes = tables;

      if(tables == null) {
         Enumeration ents = model.getEntities();
         Vector vec = new Vector();

         while(ents.hasMoreElements()) {
            XEntity ent = (XEntity) ents.nextElement();
            TableNode node = new TableNode(ent.getName());

            node.setUserObject(ent);

            for(int i = 0; i < ent.getAttributeCount(); i++) {
               XAttribute attr = ent.getAttributeAt(i);
               node.addColumn(attr.getName(), new XTypeNode(attr.getName(),
                                                            attr.getDataType()));
            }

            vec.addElement(node);
         }

         nodes = (TableNode[]) vec.toArray(new TableNode[vec.size()]);
      }

      for(int i = 0; i < nodes.length; i++) {
         for(int j = 0; j < nodes[i].getColumnCount(); j++) {
            Relation[] rels = nodes[i].getRelations(nodes[i].getColumn(j));

            for(int k = 0; k < rels.length; k++) {
               nodes[i].removeRelation(nodes[i].getColumn(j), rels[k]);
            }
         }
      }

      for(Enumeration e = model.getRelationships(); e.hasMoreElements();) {
         XRelationship rel = (XRelationship) e.nextElement();
         Object[] left = find(nodes, rel.getLeftTable(), rel.getLeftColumn());
         Object[] right = find(nodes, rel.getRightTable(), rel.getRightColumn());

         if(left != null && right != null) {
            ((TableNode) left[0]).addRelation((String) left[1],
               new Relation((TableNode) right[0], (String) right[1], "="));
         }
      }

      if(tables == null || getTables().length == 0) {
         setTables(nodes);
      }

      repaint();
   }

   /**
    * Find the node and column of a table column: {node, column}, null if none.
    */
   private Object[] find(TableNode[] nodes, String table, String col) {
      for(int i = 0; i < nodes.length; i++) {
         if(tables != null) {
            if(sameTable(nodes[i].getName(), table) && nodes[i].findColumn(col) >= 0) {
               return new Object[] {nodes[i], col};
            }

            continue;
         }

         XEntity ent = (XEntity) nodes[i].getUserObject();

         for(int j = 0; j < ent.getAttributeCount(); j++) {
            XAttribute attr = ent.getAttributeAt(j);

            if(col.equals(attr.getMappedColumn()) && XUtil.matchTable(table, ent) &&
               sameTable(attr.getMappedTable(), table)) {
               return new Object[] {nodes[i], attr.getName()};
            }
         }
      }

      return null;
   }

   private static boolean sameTable(String t1, String t2) {
      return t1 != null && t2 != null && (t1.equals(t2) || t1.endsWith("." + t2) ||
                                          t2.endsWith("." + t1));
   }

   /**
    * A change of the joins replaces the relationships of the model.
    */
   public void setValueChanged(boolean changed) {
      TableNode[] nodes = getTables();

      if(changed) {
         model.removeAllRelationships();

         for(int i = 0; i < nodes.length; i++) {
            for(int j = 0; j < nodes[i].getColumnCount(); j++) {
               Relation[] rels = nodes[i].getRelations(nodes[i].getColumn(j));

               for(int k = 0; k < rels.length; k++) {
                  String[] left = getColumn(nodes[i], nodes[i].getColumn(j));
                  String[] right = getColumn(rels[k].getTable(), rels[k].getColumn());

                  model.addRelationship(left[0], left[1], right[0], right[1]);
               }
            }
         }
      }

      super.setValueChanged(changed);
   }

   /**
    * Get the table and column of a column of a node: {table, column}.
    */
   private String[] getColumn(TableNode node, String col) {
      if(tables != null) {
         return new String[] {node.getName(), col};
      }

      XAttribute attr = ((XEntity) node.getUserObject()).getAttribute(col);
      return new String[] {attr.getMappedTable(), attr.getMappedColumn()};
   }

   /**
    * Removing an entity removes it from the model.
    */
   protected void removeTable(TableNode table) {
      if(tables == null) {
         model.removeEntity((XEntity) table.getUserObject());
      }

      super.removeTable(table);
   }

   /**
    * Edit the entity of a node, or create an entity if there is no node.
    */
   private void editEntity(TableNode node) {
      Dialog owner = (Dialog) SwingUtilities.getWindowAncestor(this);

      if(node == null) {
         XEntity ent = EntityPropertyDialog.createEntity(owner);

         if(ent == null) {
            return;
         }

         model.addEntity(ent);
      }
      else if(!EntityPropertyDialog.editEntity(owner, (XEntity) node.getUserObject())) {
         return;
      }

      refresh();
      setValueChanged(true);
   }

   /**
    * Add a column dropped from the data source tree ("table.column:type") to the
    * entity of a node, or to a new entity of the table.
    */
   private void addAttribute(TableNode node, String col) {
      int dot = col.lastIndexOf('.'), colon = col.lastIndexOf(':');
      String table = col.substring(0, dot), name = col.substring(dot + 1, colon);
      XEntity ent = (node == null) ? null : (XEntity) node.getUserObject();
      XAttribute attr = new XAttribute(name, table, name);

      if(ent == null) {
         model.addEntity(ent = new XEntity(table));
      }

      attr.setDataType(col.substring(colon + 1));
      ent.addAttribute(attr);
      refresh();
      setValueChanged(true);
   }

   private XDataModel model;
   private TableNode[] tables;
}
