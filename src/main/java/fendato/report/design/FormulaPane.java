/*
 * A Swing panel lets the user pick a formula name and, for some formulas, a number or a column as
 * its parameter, plus a percentage mode when the formula's filter class is a PercentageFormula.
 * Picking a name in the combo runs FormulaListener. It uses the static nMap and cMap tables to
 * switch a CardLayout between the number field, the column combo and an empty label, and it shows
 * or hides the percentage row. getFormula builds a string of the form "Name(param)<type>".
 * setFormula first rebuilds the name list for a column class, then parses that form back into the
 * controls.
 */
package fendato.report.design;

import fendato.report.Common;
import fendato.report.TableLens;
import fendato.report.filter.Formula;
import fendato.report.filter.PercentageFormula;
import fendato.report.internal.FilterAttr;
import fendato.util.Catalog;
import fendato.util.internal.NumField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <tt>FormulaPane</tt> is the panel allows user to choose a formula and
 * edit the correspond parameter.
 */

class FormulaPane
extends JPanel
{
   /**
    * Create a formual specification panel.
    * @param required whether allow user the select <none> or not.
    */
   public FormulaPane(boolean required) {
      setLayout(new BorderLayout(0, 2));
      this.required = required;
      // The list is built before any column class is known; setFormula replaces the model later.
      ComboBoxModel list = getFormulaList(required, null);
      formulaCB = new JComboBox(list);

      add(formulaCB, BorderLayout.NORTH);

      // These card names must match the names FormulaListener passes to cardLO.show.
      cardPnl.setLayout(cardLO);
      cardPnl.add(nTF, "n");
      cardPnl.add(colCB, "c");
      cardPnl.add(new JLabel(""), "none");

      JPanel pN = new JPanel();
      pN.setLayout(new BorderLayout());
      pN.add(labelLB, BorderLayout.CENTER);
      pN.add(cardPnl, BorderLayout.EAST);

      percentagePanel.setLayout(new BorderLayout());
      percentagePanel.add(percentageLB, BorderLayout.CENTER);
      percentagePanel.add(percentageCB, BorderLayout.EAST);
      percentageCB.setName("PercentageCombo");
      // The row starts hidden; the listener call at the end of the constructor sets its real
      // state.
      percentagePanel.setVisible(false);

      JPanel pS = new JPanel();
      pS.setLayout(new GridLayout(2, 1));
      pS.add(pN);
      pS.add(percentagePanel);

      add(pS, BorderLayout.SOUTH);

      formulaCB.addItemListener(formulaListener);
      // The listener is called directly with a null event so that the card and label match the
      // first selection; the listener never reads its event argument.
      formulaListener.itemStateChanged(null);
   }

   /**
    * Get current formula.
    * @return formula name, null for none.
    */
   public String getFormula() {
      String formula = (String) formulaCB.getSelectedItem();

      // A null selection or the localized "(none)" entry both give null.
      if(formula == null || formula.equals(Catalog.getString("(none)"))) {
	  return null;
      }

      // The bare name is kept for the class lookup below, because formula gains a parameter
      // suffix.
      String oformula = formula;

      if(nMap.get(formula) != null) {
	 String str = nTF.getText();

	 if(str.length() == 0) {
	    JOptionPane.showMessageDialog(this,
	       Catalog.getString("Formula parameter not entered!"));
	    // Returns the string "ERROR" rather than null after the dialog, so callers must tell it
	    // apart from a real formula.
	    return "ERROR";
	 }

	 // For example, NthLargest with "3" typed in gives "NthLargest(3)".
	 formula = formula + "(" + str + ")";
      }
      else if(cMap.get(formula) != null) {
	 String str = (String) colCB.getSelectedItem();

	 if(str == null || str.length() == 0) {
	    JOptionPane.showMessageDialog(this,
	       Catalog.getString("Formula parameter not entered!"));
	    return "ERROR";
	 }

	 formula = formula + "(" + str + ")";
      }

      try {
	 // The class name is built from the bare name, so "Sum" loads
	 // fendato.report.filter.SumFormula. Any failure is swallowed and simply leaves off the
	 // percentage suffix.
	 Formula instance = (Formula)Class.forName(
	    "fendato.report.filter." + oformula + "Formula").newInstance();

	 if(instance instanceof PercentageFormula) {
	    int percentageIdx = percentageCB.getSelectedIndex();
	    // The suffix is the int stored in percentageType at the combo's index, so the combo and
	    // the array must stay index-aligned.
	    formula += "<" + percentageType[percentageIdx] + ">";
	 }
      }
      catch(Exception exc) {
      }

      return formula;
   }

   /**
    * Set current formula.
    */
   public void setFormula(String formula, Class colClass) {
      // The model is rebuilt for each column class, so the names offered match the column's type.
      ComboBoxModel list = getFormulaList(required, colClass);
      formulaCB.setModel(list);
      String orformula = formula;

      if(formula == null) {
	 // A null formula selects the first entry of the new list.
	 formulaCB.setSelectedIndex(0);
      }
      else {
	 int lpara = formula.indexOf('(');
	 String param = null;

	 // For "NthLargest(3)", lpara is 10, so param becomes "3" and formula becomes "NthLargest";
	 // the cut at the parenthesis also drops any "<...>" suffix.
	 if(lpara > 0) {
	    param = formula.substring(lpara + 1,
				      formula.lastIndexOf(')'));
	    formula = formula.substring(0, lpara);
	 }
	 else {
	    // Without a parameter, only a "<...>" suffix can follow the name, so it is cut here.
	    int idx = formula.indexOf('<');

	    if(idx > 0) {
	       formula = formula.substring(0, idx);
	    }
	 }

	 // If the selection changes, the combo fires FormulaListener, which switches the card before
	 // the parameter is written into it.
	 formulaCB.setSelectedItem(formula);

	 if(nMap.get(formula) != null) {
	    if(param != null) {
	       nTF.setText(param);
	    }
	 }
	 else if(cMap.get(formula) != null) {
	    colCB.setSelectedItem(param);
	 }
	 // set percentage formula
	 int idx = orformula.indexOf('<');

	    if(idx > 0) {
	       String percentage = orformula.substring(
		  orformula.indexOf('<') + 1, orformula.lastIndexOf('>'));
	       int type;
	       // A non-numeric suffix, or a number that is not in the current percentageType, leaves
	       // the percentage combo as it was.
	       try {
		  type = Integer.parseInt(percentage);

		  for (int i = 0; i < percentageType.length; ++i) {
		     if (type == percentageType[i]) {
			percentageCB.setSelectedIndex(i);
			break;
		     }
		  }
	       }
	       catch (NumberFormatException exc) {
	       }
	    }
	 else {
	    // With no suffix, index 0 is selected, which is "None" in both percentage lists.
	    percentageCB.setSelectedIndex(0);
	 }
      }
   }

   public void setTable(TableLens table) {
      if(table != null) {
	 // The column choices are the values in row 0 of each column; a null table leaves the combo
	 // empty.
	 Object[] columns = new Object[table.getColCount()];

	 for(int i = 0; i < columns.length; i++) {
	    columns[i] = table.getObject(0, i);
	 }

	 colCB.setModel(new DefaultComboBoxModel(columns));
      }
      else {
	 colCB.setModel(new DefaultComboBoxModel(new Object[0]));
      }
   }

   public void setColumnModel(ComboBoxModel columns) {
      colCB.setModel(columns);
   }

   /**
    * Enable or disable graphic componments.
    */
   public void setEnabled(boolean v) {
      super.setEnabled(v);
      formulaCB.setEnabled(v);
      labelLB.setEnabled(v);
      nTF.setEnabled(v);
      colCB.setEnabled(v);
      percentageLB.setEnabled(v);
      percentageCB.setEnabled(v);

      // The percentage row is shown only for a percentage formula when groupNumber is above zero.
      if (checkPercentageFormula((String) formulaCB.getSelectedItem())) {
	 percentagePanel.setVisible(groupNumber > 0);
      }
      else {
	 percentagePanel.setVisible(false);
      }
   }

   /**
    * add the number of group for the formula
    */
   public void setEnabled(boolean v, int n) {
      groupNumber = n;
      // The type value is read before the arrays are swapped, so the same type can be found again
      // in the new list.
      int percentageIdx = percentageCB.getSelectedIndex();
      int type = percentageType[percentageIdx];

      // With one group or none, the "Group" choice is dropped.
      if (n <= 1) {
	 percentageCB.setModel(per_ng_com);
	 percentageType = per_ng_type;
      }
      else {
	 percentageCB.setModel(per_ngg_com);
	 percentageType = per_ngg_type;
      }

      // For example, "GrandTotal" at index 2 of the three-entry list maps to index 1 of the
      // two-entry list; "Group" has no match, so newType stays 0 ("None").
      int newType = 0;
      for (int i = 0; i < percentageType.length; ++i) {
	 if (type == percentageType[i]) {
	    newType = i;
	    break;
	 }
      }

      percentageCB.setSelectedIndex(newType);
      // Calls the one-argument form to redo visibility with the new groupNumber.
      setEnabled(v);
   }

   private ComboBoxModel getFormulaList(boolean required, Class colClass) {
      // Required lists come from the first set of FilterAttr arrays and the others from the "2"
      // arrays; string and unknown column classes get the same number lists.
      if(required) {
	 if(Common.isDateClass(colClass)) {
	    return d_com;
	 }
	 else if(Common.isStringClass(colClass)) {
	    return com;
	 }
	 else if(Common.isBooleanClass(colClass)) {
	    return b_com;
	 }

	 return com;
      }
      else {
	 if(Common.isDateClass(colClass)) {
	    return d_n_com;
	 }
	 else if(Common.isStringClass(colClass)) {
	    return n_com;
	 }
	 else if(Common.isBooleanClass(colClass)) {
	    return b_n_com;
	 }

	 return n_com;
      }
   }

   /**
    * Each selection change sets the parameter card and its label from nMap or cMap, then shows the
    * percentage row if the name maps to a PercentageFormula class.
    */
   class FormulaListener implements ItemListener {
      public void itemStateChanged(ItemEvent evt) {
	 String formula = (String) formulaCB.getSelectedItem();
	 String temp = null;

	 if(formula != null && (temp = (String) nMap.get(formula)) != null) {
	    cardLO.show(cardPnl, "n");
	    labelLB.setText(temp);
	 }
	 else if(formula != null && (temp = (String) cMap.get(formula)) != null) {
	    cardLO.show(cardPnl, "c");
	    labelLB.setText(temp);
	 }
	 else {
	    cardLO.show(cardPnl, "none");
	    labelLB.setText("");
	 }

	 // show or hide percentage combobox
	 if (checkPercentageFormula(formula)) {
	    percentagePanel.setVisible(true);
	 }
	 else {
	    percentagePanel.setVisible(false);
	 }
      }
   }

   FormulaListener formulaListener = new FormulaListener();
   // group number
   private int groupNumber = 2;
   private boolean required;
   private JComboBox formulaCB;
   private JLabel labelLB = new JLabel("");
   private JComboBox colCB = new JComboBox();
   private NumField nTF = new NumField(3, true);
   private JPanel cardPnl = new JPanel();
   private CardLayout cardLO = new CardLayout();

   /**
    * Each combo model is index-aligned with the type array that follows it.
    */
   static final ComboBoxModel per_ngg_com = new DefaultComboBoxModel(
      new String[]{"None", "Group", "GrandTotal"});
   static final ComboBoxModel per_ng_com = new DefaultComboBoxModel(
      new String[]{"None", "GrandTotal"});
   static final int[] per_ngg_type = new int[] {PercentageFormula.PERCENTAGE_NONE,
      PercentageFormula.PERCENTAGE_OF_GROUP, PercentageFormula.PERCENTAGE_OF_GRANDTOTAL};
   static final int[] per_ng_type = new int[] {PercentageFormula.PERCENTAGE_NONE,
      PercentageFormula.PERCENTAGE_OF_GRANDTOTAL};

   private JPanel percentagePanel = new JPanel();
   /**
    * percentageCB's model and percentageType are always swapped together in setEnabled(v, n).
    */
   private JComboBox percentageCB = new JComboBox(per_ngg_com);
   private int[] percentageType = per_ngg_type;

   private JLabel percentageLB = new JLabel(Catalog.getString("Percentage") +
					      ": ");
   /**
    * These models are static, so the selected item that a DefaultComboBoxModel keeps is shared by
    * every pane that uses the same model.
    */
   static final ComboBoxModel com =
      new DefaultComboBoxModel(FilterAttr.NUMBER_FORMULAS);
   static final ComboBoxModel n_com =
      new DefaultComboBoxModel(FilterAttr.NUMBER_FORMULAS2);
   static final ComboBoxModel d_com = new DefaultComboBoxModel(
      FilterAttr.DATE_FORMULAS);
   static final ComboBoxModel d_n_com= new DefaultComboBoxModel(
      FilterAttr.DATE_FORMULAS2);
   static final ComboBoxModel s_com = new DefaultComboBoxModel(
      FilterAttr.STRING_FORMULAS);
   static final ComboBoxModel s_n_com= new DefaultComboBoxModel(
      FilterAttr.STRING_FORMULAS2);
   static final ComboBoxModel b_com = new DefaultComboBoxModel(
      FilterAttr.BOOL_FORMULAS);
   static final ComboBoxModel b_n_com = new DefaultComboBoxModel(
      FilterAttr.BOOL_FORMULAS2);

   /**
    * Both tables map a bare formula name to the localized label for its parameter: nMap for number
    * parameters, cMap for column parameters.
    */
   static Hashtable nMap = new Hashtable();
   static Hashtable cMap = new Hashtable();

   static {
      // The labels are localized once, when the class loads.
      String s_withc = Catalog.getString("with") + ":";
      String s_nc = Catalog.getString("N is") + ":";
      String s_pc = Catalog.getString("P is") + ":";

      cMap.put("Correlation", s_withc);
      cMap.put("Covariance", s_withc);
      nMap.put("NthLargest", s_nc);
      nMap.put("NthMostFrequent", s_nc);
      nMap.put("NthSmallest", s_nc);
      nMap.put("PthPercentile", s_pc);
      cMap.put("WeightedAverage", s_withc);
   }

   /**
    * Builds the class name "fendato.report.filter." + name + "Formula" and creates a new instance
    * on every call; any failure to load, instantiate or cast gives false.
    */
   private boolean checkPercentageFormula(String name) {
      if (name == null) {
	 return false;
      }
      try {
	 Formula formula = (Formula)Class.forName
	    ("fendato.report.filter." + name + "Formula").newInstance();

	 if (formula instanceof PercentageFormula) {
	    return true;
	 }
	 else {
	    return false;
	 }
      }
      catch (Exception exc) {
	 return false;
      }
   }
}
