/*
 * Shows a modal dialog for editing the summary formula that a SummaryAttr holds for one column.
 * populate finds the column bound to the element in its section band, looks up that column's index
 * in the attr, and loads the stored formula and the column's data type from the section's root
 * table into the formula pane. OK calls update, which writes the pane's formula back at that
 * index. Only if that succeeds does it fire the caller's listener and dispose the dialog. Cancel
 * disposes without writing anything.
 */
package fendato.report.design;

import fendato.report.SectionBand;
import fendato.report.TableLens;
import fendato.report.internal.BaseElement;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.SummaryAttr;
import fendato.report.internal.TextBased;
import fendato.util.Catalog;
import fendato.widget.Grid2Layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * SummaryFunctionDialog is a dialog widget for defining the summary function
 * of an element.
 */
class SummaryFunctionDialog extends JDialog {
   /**
    * Create a summary function dialog.
    * @param parent the specified parent frame for this dialog.
    * @param elem the specified element.
    * @param section the specified section.
    * @param attr the specified summary attributes.
    * @param required passed on to the formula pane.
    * @param listener the listener to apply formula.
    */
   public SummaryFunctionDialog(Frame parent, BaseElement elem, SectionXElement section, SummaryAttr attr, boolean required, ActionListener listener) 
   {
      super(parent);

      // Modal, so input to the parent frame is blocked while the dialog is open.
      setModal(true);
      setTitle(Catalog.getString("Summary Function Definition"));
      this.required = required;
      this.listener = listener;

      getContentPane().setLayout(new BorderLayout(2, 2));
      formulaCB = new FormulaPane(required);

      // Grid2Layout anchor values
      int anchor = Grid2Layout.LEFT | Grid2Layout.MIDDLE;
      int rightAnchor = Grid2Layout.RIGHT | Grid2Layout.MIDDLE;
      int buttonAnchor = Grid2Layout.CENTER | Grid2Layout.MIDDLE;
      // The extra top inset of 10 on the button row sets OK and Cancel apart from the fields above
      // them.
      Insets labelInset = new Insets(10, 5, 5,5);
      Insets rinset = new Insets(0, 5,0,5);
      Container pp = new JPanel();
      Grid2Layout layout = new Grid2Layout();
      pp.setLayout(layout);

      // The labels and fields each take their own row with span arguments 1,2, while row 4 puts OK
      // in column 0 and Cancel in column 1 so they sit side by side.
      pp.add(new JLabel(Catalog.getString("Summary Column") + ":"),
	     layout.at(0, 0, 1, 2, anchor, rinset));
      pp.add(sumLabel, layout.at(1, 0, 1, 2, anchor, rinset));
      pp.add(new JLabel(Catalog.getString("Summary Function") + ":"),
		layout.at(2, 0, 1, 2, anchor, rinset));
      pp.add(formulaCB, layout.at(3, 0, 1, 2, anchor, rinset));
      pp.add(okB, layout.at(4, 0, 1, 1, buttonAnchor, labelInset));
      pp.add(cancelB, layout.at(4, 1, 1, 1, anchor, labelInset));

      getContentPane().add(pp);
      sumLabel.setForeground(Color.black);

      // okListener and cancelListener are instance field initializers, which run right after
      // super(parent), so they are already set by this point.
      okB.addActionListener(okListener);
      cancelB.addActionListener(cancelListener);

      populate(elem, section, attr);
      setEnabled();
  }

  /**
   * Has no body here; it is package-private and not final, so a subclass may override it. The
   * constructor and populate call it after their state changes.
   */
  void setEnabled() {
  }

  /**
   * Populate the table cell information to the dialog component.
   */
  public void populate(BaseElement elem, SectionXElement section, SummaryAttr attr) {
      this.elem = elem;
      this.attr = attr;
      this.section = section;

      String col = null;

      // col is found only when the element is TextBased and its parent is a SectionBand; in every
      // other case it stays null.
      if(elem instanceof TextBased) {
         if(elem.getParent() instanceof SectionBand) {
            col = ((SectionBand) elem.getParent()).getBinding(elem.getID());
	 }
      }

      // index keeps -1 when the column is not found, and the label then stays blank; update later
      // passes the same index to setFormula.
      index = attr.findSummaryCol(col);

      if(index != -1) {
	 // The two leading spaces pad the column name inside the label.
	 sumLabel.setText("  " + attr.getSummaryCol(index));
      }

      TableLens content = section.getRootTable();
      formulaCB.setTable(content);
      // populate formula content
      String formula = attr.getFormula(index);
      // The column's data type is taken from the root table and passed in with the formula.
      Class dataType = content.getColType(FilterAttr.findColumn(content, col));
      formulaCB.setFormula(formula, dataType);
      setEnabled();
  }

  /**
   * Update the table cell after OK button is pressed.
   */
  public boolean update() {
      // A formula equal to "ERROR" is refused, leaving attr unchanged and the dialog open.
      String value = formulaCB.getFormula();

      if(value != null && value.equals("ERROR")) {
	  return false;
      }

      attr.setFormula(index, value);
      return true;
  }

  /**
   * The caller's listener runs only after the formula is stored and before dispose, so it sees the
   * updated attr.
   */
  ActionListener okListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	 if(update()) {
	    if(listener != null) {
	       listener.actionPerformed(evt);
	    }

	    dispose();
	 }
      }
  };

  ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
          dispose();
      }
  };

  FormulaPane formulaCB;
  ActionListener listener = null;
  JLabel sumLabel = new JLabel();
  JButton okB = new JButton(Catalog.getString("OK"));
  JButton cancelB = new JButton(Catalog.getString("Cancel"));
  SectionXElement section;
  SummaryAttr attr;
  BaseElement elem;
  boolean required;
  /**
   * Stays -1 until populate sets it.
   */
  int index = -1;
}
