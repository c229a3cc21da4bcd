package fendato.util.internal;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A property sheet: titled groups stacked from top to bottom, each a grid of rows. A
 * string in a row becomes a label, and the last item of a row takes the rest of the row.
 */
public class Property2Panel extends JPanel {
   public Property2Panel() {
      this(false);
   }

   /**
    * @param fill true if the groups share the extra height of the panel, false if the extra
    * height is left below the last group.
    */
   public Property2Panel(boolean fill) {
      super(new GridBagLayout());
      this.fill = fill;

      GridBagConstraints cons = new GridBagConstraints();

      cons.gridy = 1000;
      cons.weighty = fill ? 0 : 1;
      add(filler, cons);
   }

   /**
    * Add a titled group of rows.
    */
   public void add(String title, Object[][] rows) {
      JPanel group = new JPanel(new GridBagLayout());

      group.setBorder(BorderFactory.createTitledBorder(title));

      for(int i = 0; i < rows.length; i++) {
         for(int j = 0; j < rows[i].length; j++) {
            Object item = rows[i][j];
            Component comp = (item instanceof Component) ?
               (Component) item : new JLabel(item == null ? "" : item.toString());
            GridBagConstraints cons = new GridBagConstraints();
            boolean last = j == rows[i].length - 1;

            cons.gridx = j;
            cons.gridy = i;
            cons.gridwidth = last ? GridBagConstraints.REMAINDER : 1;
            cons.anchor = GridBagConstraints.WEST;
            cons.fill = (comp instanceof JLabel) ?
               GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
            cons.weightx = (last && !(comp instanceof JLabel)) ? 1 : 0;
            cons.insets = new Insets(2, 4, 2, 4);
            group.add(comp, cons);
         }
      }

      GridBagConstraints cons = new GridBagConstraints();

      cons.gridx = 0;
      cons.gridy = groups++;
      cons.fill = fill ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
      cons.weightx = 1;
      cons.weighty = fill ? 1 : 0;
      cons.insets = new Insets(2, 2, 2, 2);
      add(group, cons);
   }

   private boolean fill;
   private int groups = 0;
   private JLabel filler = new JLabel();
}
