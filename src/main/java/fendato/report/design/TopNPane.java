package fendato.report.design;

import fendato.report.TableLens;
import fendato.report.internal.SummaryAttr;
import fendato.util.Catalog;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The top N choice of a grouping: how many of the outer groups are kept, the summary
 * column they are ranked by, and whether the smallest are kept instead of the largest.
 */
public class TopNPane extends Property2Panel {
   public TopNPane() {
      add(Catalog.getString("Top N"), new Object[][] {
         {Catalog.getString("Groups Kept (0 for all)") + ":", nTF},
         {Catalog.getString("Ranked by") + ":", colCB},
         {reverseCB}});
   }

   /**
    * Show the top N choice of a grouping; the table is not used.
    */
   public void populate(TableLens table, SummaryAttr attr) {
      this.attr = attr;
      colCB.removeAllItems();
      nTF.setEnabled(attr != null);
      colCB.setEnabled(attr != null);
      reverseCB.setEnabled(attr != null);

      if(attr != null) {
         for(int i = 0; i < attr.getSummaryColCount(); i++) {
            colCB.addItem(attr.getSummaryCol(i));
         }

         nTF.setValue(attr.getTopN());
         colCB.setSelectedItem(attr.getTopNColumn());
         reverseCB.setSelected(attr.isTopNReverse());
      }
   }

   /**
    * Write the choice into the grouping.
    * @return false if the number of groups is negative.
    */
   public boolean update() {
      if(attr == null) {
         return true;
      }
      else if(nTF.intValue() < 0) {
         JOptionPane.showMessageDialog(this, Catalog.getString("The number of groups " +
            "can not be negative") + ".");
         return false;
      }

      attr.setTopN(nTF.intValue());
      attr.setTopNColumn((String) colCB.getSelectedItem());
      attr.setTopNReverse(reverseCB.isSelected());
      return true;
   }

   private NumField nTF = new NumField(5, true);
   private JComboBox colCB = new JComboBox();
   private JCheckBox reverseCB = new JCheckBox(Catalog.getString("Keep the smallest"));
   private SummaryAttr attr;
}
