/*
 * Draws tables as boxes, each listing its columns, and the joins between columns as labelled
 * lines, and lets the user edit them with the mouse. The `tables` array and each table's `bounds`
 * rectangle hold the whole layout, which painting, hit testing and the preferred size all read. A
 * mouse press records the box and the column it hit in the drag fields. A drag then either moves
 * the box or draws a rubber-band line, and the release may add a join and then clears the drag
 * fields. Every edit calls `setValueChanged(true)`, which notifies the registered change
 * listeners.
 */
package fendato.uql.util.rgraph;

import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A graph of tables: each table is a box that lists its columns, each join a line
 * between two columns. The user drags a box by its title, drags a column onto a
 * column of another table to join them, and through the popup menu changes the
 * operator of a join or removes it, and removes or renames a table.
 */
public class TableGraph extends JComponent {
   /** The join operators offered, "*=" and "=*" are the outer joins. */
   static final String[] ops = {"=", "<>", "<", ">", "<=", ">=", "*=", "=*"};

   /**
    * Create an empty graph.
    */
   public TableGraph() {
      setOpaque(true);
      setBackground(Color.white);
      // A non-null tooltip text registers the component with the Swing tooltip manager, so
      // `getToolTipText(MouseEvent)` is asked for the text at each point.
      setToolTipText("");
      // One adapter handles both the button events and the drag events, so they share the drag
      // fields.
      addMouseListener(mouseListener);
      addMouseMotionListener(mouseListener);
   }

   /**
    * Set the tables, placed in a row.
    */
   public void setTables(TableNode[] tables) {
      // The array is kept as given, and each box is sized and placed left to right on one row.
      this.tables = tables;
      int x = GAP;

      for(int i = 0; i < tables.length; i++) {
         Rectangle b = tables[i].bounds;

         // The height is one row for the title plus one per column, so a table with 3 columns is
         // 18 * 4 = 72 pixels high.
         b.setBounds(x, GAP, getBoxWidth(tables[i]), ROW * (tables[i].getColumnCount() + 1));
         // The next box starts three gaps to the right; after a first box 100 wide at x 20, the
         // second starts at x 180.
         x += b.width + GAP * 3;
      }

      // Revalidating makes an enclosing scroll pane read the new preferred size, which comes from
      // the box bounds.
      revalidate();
      repaint();
   }

   /**
    * Get the tables.
    */
   public TableNode[] getTables() {
      return tables;
   }

   /**
    * Set if the tables or joins were changed, telling the change listeners when
    * they were.
    */
   public void setValueChanged(boolean changed) {
      this.changed = changed;

      // Only true notifies the listeners, and it does so on every call; clearing the flag is
      // silent.
      if(changed) {
         for(int i = 0; i < listeners.size(); i++) {
            ((ChangeListener) listeners.elementAt(i)).stateChanged(new ChangeEvent(this));
         }
      }
   }

   /**
    * Check if the tables or joins were changed.
    */
   public boolean isValueChanged() {
      return changed;
   }

   /**
    * Add a listener told when the tables or joins change.
    */
   public void addChangeListener(ChangeListener listener) {
      listeners.addElement(listener);
   }

   /**
    * Set if outer joins are shown in Oracle notation, marking the optional side
    * with (+).
    */
   public void setOracle(boolean oracle) {
      this.oracle = oracle;
      repaint();
   }

   /**
    * Remove a table and the joins to it.
    */
   protected void removeTable(TableNode table) {
      Vector nodes = new Vector();

      // Every table is scanned, the removed one included, so each join pointing into the removed
      // table is dropped from its source column.
      for(int i = 0; i < tables.length; i++) {
         for(int j = 0; j < tables[i].getColumnCount(); j++) {
            String col = tables[i].getColumn(j);
            Relation[] rels = tables[i].getRelations(col);

            for(int k = 0; k < rels.length; k++) {
               if(rels[k].getTable() == table) {
                  tables[i].removeRelation(col, rels[k]);
               }
            }
         }

         if(tables[i] != table) {
            nodes.addElement(tables[i]);
         }
      }

      // A new array replaces the field, so an array returned earlier by `getTables` keeps its old
      // contents.
      tables = new TableNode[nodes.size()];
      nodes.copyInto(tables);
      setValueChanged(true);
      repaint();
   }

   /**
    * Give a table the name and alias chosen in a table list.
    */
   protected void renameTable(TableNode from, TableList to) {
      // Without a chosen table name the current name stays, but the alias is always taken from the
      // list.
      if(to.getTableName() != null) {
         from.setName(to.getTableName());
      }

      from.setAlias(to.getAlias());
      // Only the width is refit to the new title; the height stays, since the columns are the
      // same.
      from.bounds.width = getBoxWidth(from);
      setValueChanged(true);
      repaint();
   }

   public Dimension getPreferredSize() {
      // The union starts from the origin, so the size reaches the far right and bottom box edges
      // plus one gap; with no tables it is 20 by 20.
      Rectangle all = new Rectangle();

      for(int i = 0; i < tables.length; i++) {
         all.add(tables[i].bounds);
      }

      return new Dimension(all.width + GAP, all.height + GAP);
   }

   /**
    * Get the label of a join operator.
    */
   private String getLabel(String op) {
      // The Oracle labels only change what is shown; the stored operator stays "*=" or "=*".
      if(oracle && op.equals("*=")) {
         return "= (+)";
      }
      else if(oracle && op.equals("=*")) {
         return "(+) =";
      }

      return op;
   }

   private int getBoxWidth(TableNode table) {
      // A fallback font is used when the component has no font yet, so the width can be measured
      // before it is shown.
      FontMetrics fm = getFontMetrics(getFont() != null ? getFont() :
                                      new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
      int w = fm.stringWidth(table.toString());

      for(int i = 0; i < table.getColumnCount(); i++) {
         w = Math.max(w, fm.stringWidth(table.getColumn(i)));
      }

      // The 10 extra pixels leave room for the 5 pixel text inset on both sides.
      return w + 10;
   }

   /**
    * Get the point where a join line meets a column, on the side of the box
    * towards the other point.
    */
   private Point getAnchor(TableNode table, String col, int towards) {
      Rectangle b = table.bounds;
      // Row 0 is the title and column j sits in row j + 1; with the box at y 20, column 1 gives 20
      // + 36 + 9 = 65, the middle of its row.
      int y = b.y + ROW * (table.findColumn(col) + 1) + ROW / 2;
      // The anchor goes on the right edge when the other point lies right of the box centre, else
      // on the left edge.
      return new Point(towards > b.x + b.width / 2 ? b.x + b.width : b.x, y);
   }

   protected void paintComponent(Graphics g) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());

      for(int i = 0; i < tables.length; i++) {
         TableNode t = tables[i];
         Rectangle b = t.bounds;

         g.setColor(new Color(220, 225, 240));
         g.fillRect(b.x, b.y, b.width, ROW);
         g.setColor(Color.black);
         g.drawRect(b.x, b.y, b.width, b.height);
         // Text baselines sit 4 pixels above the bottom of their row, so column j uses the
         // baseline of row j + 1.
         g.drawString(t.toString(), b.x + 5, b.y + ROW - 4);

         for(int j = 0; j < t.getColumnCount(); j++) {
            g.drawString(t.getColumn(j), b.x + 5, b.y + ROW * (j + 2) - 4);
         }
      }

      // Joins are drawn after all boxes, so their lines and labels lie on top of the boxes.
      g.setColor(Color.blue);

      for(int i = 0; i < tables.length; i++) {
         for(int j = 0; j < tables[i].getColumnCount(); j++) {
            String col = tables[i].getColumn(j);
            Relation[] rels = tables[i].getRelations(col);

            for(int k = 0; k < rels.length; k++) {
               Line2D line = getLine(tables[i], col, rels[k]);

               g.drawLine((int) line.getX1(), (int) line.getY1(), (int) line.getX2(),
                          (int) line.getY2());
               g.drawString(getLabel(rels[k].getType()),
                            (int) (line.getX1() + line.getX2()) / 2,
                            (int) (line.getY1() + line.getY2()) / 2 - 2);
            }
         }
      }

      // While a column is being dragged, a line runs from that column to the mouse.
      if(dragFrom != null && dragPoint != null) {
         Point p = getAnchor(dragFrom, dragColumn, dragPoint.x);
         g.drawLine(p.x, p.y, dragPoint.x, dragPoint.y);
      }
   }

   private Line2D getLine(TableNode table, String col, Relation rel) {
      TableNode t2 = rel.getTable();
      // The first end faces the centre of the other box, and the second end faces the first end's
      // x, so both ends turn toward each other.
      Point p1 = getAnchor(table, col, t2.bounds.x + t2.bounds.width / 2);
      Point p2 = getAnchor(t2, rel.getColumn(), p1.x);
      return new Line2D.Double(p1, p2);
   }

   /**
    * Find the table at a point, null if none.
    */
   protected TableNode findTable(Point p) {
      // The search runs backwards because later tables are drawn over earlier ones, so the topmost
      // box is found first.
      for(int i = tables.length - 1; i >= 0; i--) {
         if(tables[i].bounds.contains(p)) {
            return tables[i];
         }
      }

      return null;
   }

   /**
    * Get the column of a table at a point, null on the title.
    */
   private String findColumn(TableNode table, Point p) {
      // A point 40 pixels below the box top gives 40 / 18 - 1 = 1, the second column; the title
      // row gives -1 and so null.
      int idx = (p.y - table.bounds.y) / ROW - 1;
      return (idx >= 0 && idx < table.getColumnCount()) ? table.getColumn(idx) : null;
   }

   /**
    * Find the join whose line passes near a point: {table, column, relation}.
    */
   private Object[] findRelation(Point p) {
      for(int i = 0; i < tables.length; i++) {
         for(int j = 0; j < tables[i].getColumnCount(); j++) {
            String col = tables[i].getColumn(j);
            Relation[] rels = tables[i].getRelations(col);

            for(int k = 0; k < rels.length; k++) {
               // A point within 4 pixels of a join line hits it, and the first join in table and
               // column order wins.
               if(getLine(tables[i], col, rels[k]).ptSegDist(p) < 4) {
                  return new Object[] {tables[i], col, rels[k]};
               }
            }
         }
      }

      return null;
   }

   public String getToolTipText(MouseEvent e) {
      TableNode table = findTable(e.getPoint());
      String col = (table == null) ? null : findColumn(table, e.getPoint());
      Object obj = (col == null) ? null :
         table.getColumnObject(table.findColumn(col));

      // A tooltip is shown only for columns whose column object is a type node, giving the column
      // and its type.
      return (obj instanceof XTypeNode) ? col + ": " + ((XTypeNode) obj).getType() :
         null;
   }

   /**
    * Show the popup menu of a join or of a table.
    */
   private void showPopup(final Point p) {
      JPopupMenu menu = new JPopupMenu();
      final Object[] rel = findRelation(p);
      final TableNode table = findTable(p);

      // When a point is both near a join and inside a box, the join menu is offered.
      if(rel != null) {
         for(int i = 0; i < ops.length; i++) {
            final String op = ops[i];
            JMenuItem item = new JMenuItem(getLabel(op));

            menu.add(item);
            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  ((Relation) rel[2]).setType(op);
                  setValueChanged(true);
                  repaint();
               }
            });
         }

         JMenuItem item = new JMenuItem(Catalog.getString("Remove Join"));
         menu.add(item);
         item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               ((TableNode) rel[0]).removeRelation((String) rel[1], (Relation) rel[2]);
               setValueChanged(true);
               repaint();
            }
         });
      }
      else if(table != null) {
         JMenuItem item = new JMenuItem(Catalog.getString("Remove Table"));
         menu.add(item);
         item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               removeTable(table);
            }
         });
         item = new JMenuItem(Catalog.getString("Rename Table") + "...");
         menu.add(item);
         item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // The names are gathered when the item is chosen, so they reflect the tables at
               // that moment.
               String[] names = new String[tables.length];

               for(int i = 0; i < names.length; i++) {
                  names[i] = tables[i].getName();
               }

               TableList list = new TableList(names, table.getName(), table.getAlias());

               if(JOptionPane.showConfirmDialog(TableGraph.this, list,
                  Catalog.getString("Rename Table"), JOptionPane.OK_CANCEL_OPTION) ==
                  JOptionPane.OK_OPTION)
               {
                  renameTable(table, list);
               }
            }
         });
      }

      // A click on empty space gives an empty menu, which is not shown.
      if(menu.getComponentCount() > 0) {
         menu.show(this, p.x, p.y);
      }
   }

   private MouseAdapter mouseListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
         // The popup trigger is tested on both press and release, since platforms differ on which
         // event carries it.
         if(e.isPopupTrigger()) {
            showPopup(e.getPoint());
            return;
         }

         TableNode table = findTable(e.getPoint());

         if(table != null) {
            // A press on the title leaves the column null, which later means move the box; a press
            // on a column starts a join.
            dragColumn = findColumn(table, e.getPoint());
            dragFrom = table;
            // The offset keeps the grabbed point of the box under the cursor while moving.
            offset = new Point(e.getX() - table.bounds.x, e.getY() - table.bounds.y);
         }
      }

      public void mouseDragged(MouseEvent e) {
         if(dragFrom != null && dragColumn == null) {
            // The location is clamped to zero so a box is never moved above or left of the origin.
            dragFrom.bounds.setLocation(Math.max(0, e.getX() - offset.x),
                                        Math.max(0, e.getY() - offset.y));
            revalidate();
         }
         else if(dragFrom != null) {
            dragPoint = e.getPoint();
         }

         repaint();
      }

      public void mouseReleased(MouseEvent e) {
         if(e.isPopupTrigger()) {
            showPopup(e.getPoint());
         }
         else if(dragColumn != null && dragPoint != null) {
            TableNode table = findTable(e.getPoint());
            String col = (table == null) ? null : findColumn(table, e.getPoint());

            // A drop onto another table's column adds a join with "=" to the source column; a drop
            // on the source table is ignored.
            if(col != null && table != dragFrom) {
               dragFrom.addRelation(dragColumn, new Relation(table, col, "="));
               setValueChanged(true);
            }
         }

         // The drag state is cleared on every release, so the next press starts fresh.
         dragFrom = null;
         dragColumn = null;
         dragPoint = null;
         repaint();
      }
   };

   /**
    * The row height is the pixel height of the title and of each column line, and the gap is the
    * margin around and between boxes.
    */
   private static final int ROW = 18;
   private static final int GAP = 20;
   private TableNode[] tables = new TableNode[0];
   private boolean changed;
   private boolean oracle;
   private Vector listeners = new Vector();
   private TableNode dragFrom;
   private String dragColumn;
   private Point dragPoint;
   private Point offset;
}
