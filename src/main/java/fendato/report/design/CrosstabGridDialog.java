package fendato.report.design;

import fendato.report.filter.CrosstabGrid;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.util.internal.Property2Panel;
import fendato.widget.ColorComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Edits the grid of a crosstab: the border line and color of its headers, its cells and
 * its totals.
 */
class CrosstabGridDialog extends JDialog {
   /**
    * Edit a copy of a grid.
    * @return the grid edited, null if the user cancelled.
    */
   public static CrosstabGrid show(Component parent, CrosstabGrid grid) {
      CrosstabGridDialog dlg = new CrosstabGridDialog(parent, grid);

      Tool.show(dlg);
      return dlg.ok ? dlg.grid : null;
   }

   CrosstabGridDialog(Component parent, CrosstabGrid grid) {
      super(Common2D.findFrame(parent), Catalog.getString("Crosstab Grid"), true);
      this.grid = (CrosstabGrid) grid.clone();

      Property2Panel pane = new Property2Panel();
      Object[][] rows = new Object[REGIONS.length][];

      for(int i = 0; i < REGIONS.length; i++) {
         lines[i] = new LineCombo(2, this.grid.getBorder(i));
         colors[i] = new ColorComboBox();
         colors[i].setSelectedColor(this.grid.getBorderColor(i));
         rows[i] = new Object[] {Catalog.getString(REGIONS[i]) + ":", lines[i], colors[i]};
      }

      pane.add(Catalog.getString("Borders"), rows);
      getContentPane().add(pane, BorderLayout.CENTER);

      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            for(int i = 0; i < REGIONS.length; i++) {
               CrosstabGridDialog.this.grid.setBorder(i,
                  Math.max(0, lines[i].getSelectedLineStyle()));
               CrosstabGridDialog.this.grid.setBorderColor(i, colors[i].getSelectedColor());
            }

            ok = true;
            dispose();
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * The regions, in the order of the CrosstabGrid region numbers.
    */
   static final String[] REGIONS = {"Header", "Cell", "Total"};
   private LineCombo[] lines = new LineCombo[REGIONS.length];
   private ColorComboBox[] colors = new ColorComboBox[REGIONS.length];
   private CrosstabGrid grid;
   private boolean ok = false;
}
