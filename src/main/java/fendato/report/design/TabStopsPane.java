/*
 * Edits an ascending list of tab-stop positions, each measured from the origin. The stops live as
 * strings in a DefaultListModel shown by a JList. setTabStops fills the model from doubles, and
 * getTabStops parses the strings back. Entering a number in the field, either by its action or
 * with Set, inserts it at its sorted place and skips equal values. Clear removes the selected
 * entries and Clear All empties the list. setEnabled runs after each change to keep each button
 * enabled only when it has something to act on.
 */
package fendato.report.design;

import fendato.util.Catalog;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * TabStopsPane, a ui widget that allows the user to set
 * the tab stops.  A tab stop is a measure from the origin
 * to the spot that the tab will stop at. Please, keep in mind
 * that a tab stop is not the size of the tab space.
 *
 */
class TabStopsPane extends Property2Panel
{ 
   /**
    * Create the tab stops pane.
    */ 
   public TabStopsPane() {
      JComponent stopsSP = new JScrollPane(stops);
      Container buttons = new JPanel();
      buttons.setLayout(new BorderLayout(5, 10));
      buttons.add(clearB,"North");
      buttons.add(clearAllB,"South");

      stopsSP.setPreferredSize(new Dimension(120, 100));
      // Passes a two-row grid: the position field beside Set, then the stop list beside the
      // Clear/Clear All panel.
      add(Catalog.getString("Tab Stops"),
         new Object[][] { {pos, setB},
                          {stopsSP, buttons} });
      clearAllB.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               model.removeAllElements();
               setEnabled();
            }
         });
      clearB.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               int[] i = stops.getSelectedIndices();
               // Removes from the highest selected index down, so earlier removals don't shift
               // indices still pending. With selection [1, 3], removing 1 first would move the old
               // entry 3 to index 2.
               for(int j = i.length-1; j >= 0; --j) {
                  model.removeElementAt(i[j]);
               }
               setEnabled();
            }
         });
      // Re-checks the buttons on every edit, so Set turns on as soon as the field has any text.
      pos.getDocument().addDocumentListener(
         new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
               setEnabled();
            }
            public void removeUpdate(DocumentEvent e) {
               setEnabled();
            }
            public void changedUpdate(DocumentEvent e) {
               setEnabled();
            }
         });
      // Both an action from the field itself and the Set button add the entry through the same
      // listener.
      pos.addActionListener(setListener);
      setB.addActionListener(setListener);
      stops.addListSelectionListener(listListener);
      stops.setModel(model);
      setEnabled();

      // Context help IDs are only registered when the Designer has a help listener.
      if(Designer.getCSHelpListener()!=null) {
         CSH.setHelpIDString(pos, "popup.tab.tabstop");
         CSH.setHelpIDString(stops, "popup.tab.stoplist");
         CSH.setHelpIDString(clearAllB, "popup.tab.clearall");
         CSH.setHelpIDString(setB, "popup.tab.set");
         CSH.setHelpIDString(clearB, "popup.tab.clear");
      }
   }

   /**
    * Set the tab stops.
    * @param stops array of tab stops from the origin
    */
   public void setTabStops(double[] stops) {
      // Entries are stored as Double.toString text in the order given, with no sorting or
      // duplicate check. A null array throws at stops.length.
      model.removeAllElements();
      for(int i= 0; i < stops.length; i++) {
         model.addElement(Double.toString(stops[i]));
      }
      this.stops.setModel(model);
      setEnabled();
   }

   /**
    * Get the tab stops.
    * @return array of tab stops
    */
   public double [] getTabStops() {
      // Each entry must parse as a double, or Double.valueOf throws NumberFormatException; entries
      // come from the field text or from Double.toString.
      ListModel model = stops.getModel();
      double [] stops = new double [model.getSize()];
      for(int i = 0; i < stops.length; i++) {
         stops[i] = Double.valueOf((String)model.getElementAt(i));
      }
      return stops;
   }

   /**
    * Set needs text in the field, Clear needs a selection, and Clear All needs at least one entry.
    */
   private void setEnabled() {
      setB.setEnabled(pos.getText().length() > 0);
      clearB.setEnabled(stops.getSelectedIndex() >= 0);
      clearAllB.setEnabled(model.size() > 0);
   }

   ActionListener setListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         if(pos.getText().length() == 0) return;
         double d = Double.valueOf(pos.getText());
         // Keeps the list ascending by inserting before the first larger value. With stops 1.0 and
         // 3.0, entering 2 skips i=0 (2 < 1 is false), then inserts at i=1, giving 1.0, 2, 3.0.
         // The comparison is numeric, so "2" and "2.0" count as equal and return with no change.
         // After either early return the field text stays; only the append path clears it.
         for(int i = 0; i < model.getSize(); i++) {
            if(d == Double.valueOf(model.getElementAt(i).toString()).doubleValue()) {
               return;
            }
            else if(d < Double.valueOf(model.getElementAt(i).toString()).doubleValue())
            {
               model.insertElementAt(pos.getText(), i);
               return;
            }
         }
         // Reached only when the value is larger than every entry, or the list is empty.
         model.addElement(pos.getText());
         pos.setText("");
         setEnabled();
      }
   };

   ListSelectionListener listListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
         setEnabled();
      }
   };

   NumField pos = new NumField(10, false);
   JList stops = new JList();
   JButton clearAllB = new JButton(Catalog.getString("Clear All"));
   /**
    * Set and Clear report Clear All's preferred size, so all three buttons get the same width.
    */
   JButton setB = new JButton(Catalog.getString("Set")) {
      public Dimension getPreferredSize() {
         return clearAllB.getPreferredSize();
      }
   };
   JButton clearB = new JButton(Catalog.getString("Clear")){
      public Dimension getPreferredSize() {
         return clearAllB.getPreferredSize();
      }
   };
   /**
    * This same instance is installed on the list in the constructor and again by setTabStops.
    */
   DefaultListModel model = new DefaultListModel();
}
