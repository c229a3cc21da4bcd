/*
 * Shows a borderless window holding a grid of cells with a size label below it. Mouse motion sets
 * the picked rows and cols, then repaints the grid and updates the label. A release fires one
 * ActionEvent to each listener in the order they were added. Listeners read getRows and getCols
 * from the event source.
 */
package fendato.report.internal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * A drop-down grid to pick a number of rows and columns: moving the mouse over it marks
 * the cells from the top left one to the one under the mouse, and a click fires an action,
 * the menu its source, with the marked size.
 */
public class PagesMenu extends JWindow {
   public PagesMenu(Frame owner, int rows, int cols, Icon icon) {
      super(owner);
      this.maxRows = rows;
      this.maxCols = cols;
      this.icon = icon;

      JPanel panel = new JPanel(new BorderLayout());
      // The cell is the icon's larger side, or 14 without an icon, plus 6 for gap and border; a 16
      // by 16 icon gives 22-pixel cells.
      final int cell = (icon == null ? 14 : Math.max(icon.getIconWidth(), icon.getIconHeight()))
         + 6;
      final JComponent grid = new JComponent() {
         protected void paintComponent(Graphics g) {
            for(int r = 0; r < maxRows; r++) {
               for(int c = 0; c < maxCols; c++) {
                  // Cells within the picked rows and cols are filled blue, so the mark always
                  // covers a rectangle starting at the top left.
                  g.setColor(r < PagesMenu.this.rows && c < PagesMenu.this.cols ?
                             new Color(160, 180, 230) : Color.white);
                  g.fillRect(c * cell + 2, r * cell + 2, cell - 2, cell - 2);
                  g.setColor(Color.gray);
                  g.drawRect(c * cell + 2, r * cell + 2, cell - 2, cell - 2);

                  if(PagesMenu.this.icon != null) {
                     PagesMenu.this.icon.paintIcon(this, g, c * cell + 5, r * cell + 5);
                  }
               }
            }
         }
      };
      MouseAdapter mouse = new MouseAdapter() {
         public void mouseMoved(MouseEvent e) {
            // Integer division maps the mouse to a cell, clamped from 1 to the maximum; with
            // 20-pixel cells, y = 45 gives 45 / 20 + 1 = 3 rows.
            PagesMenu.this.rows = Math.max(1, Math.min(maxRows, e.getY() / cell + 1));
            PagesMenu.this.cols = Math.max(1, Math.min(maxCols, e.getX() / cell + 1));
            label.setText(PagesMenu.this.rows + " x " + PagesMenu.this.cols);
            grid.repaint();
         }

         public void mouseReleased(MouseEvent e) {
            // The size is taken again from the release point, so a click without any earlier
            // movement still picks the cell under the mouse.
            mouseMoved(e);

            // The command is the label text, such as "3 x 4".
            ActionEvent evt = new ActionEvent(PagesMenu.this, ActionEvent.ACTION_PERFORMED,
                                              label.getText());

            for(int i = 0; i < listeners.size(); i++) {
               ((ActionListener) listeners.elementAt(i)).actionPerformed(evt);
            }
         }
      };

      // Fits every cell, plus the 2-pixel offset and one border pixel.
      grid.setPreferredSize(new Dimension(maxCols * cell + 3, maxRows * cell + 3));
      grid.addMouseListener(mouse);
      grid.addMouseMotionListener(mouse);
      panel.setBorder(new LineBorder(Color.gray));
      panel.add(grid, BorderLayout.CENTER);
      panel.add(label, BorderLayout.SOUTH);
      setContentPane(panel);
   }

   /**
    * Show the menu below a component.
    */
   public void show(Component anchor) {
      Point p = anchor.getLocationOnScreen();

      // Packing sizes the window before it opens below the anchor, which must be showing for
      // getLocationOnScreen to work.
      pack();
      setLocation(p.x, p.y + anchor.getHeight());
      setVisible(true);
   }

   public void addActionListener(ActionListener listener) {
      listeners.addElement(listener);
   }

   /**
    * Get the number of rows picked.
    */
   public int getRows() {
      return rows;
   }

   /**
    * Get the number of columns picked.
    */
   public int getCols() {
      return cols;
   }

   /**
    * rows and cols start at 1, and the mouse handler keeps them within 1 and the maximum.
    */
   private int maxRows, maxCols, rows = 1, cols = 1;
   private Icon icon;
   private JLabel label = new JLabel("1 x 1", SwingConstants.CENTER);
   private Vector listeners = new Vector();
}
