/*
 * Runs a modal dialog that edits one running total attribute of a report. The static show method
 * builds the dialog, has populate copy the attribute's settings into the controls, then shows it
 * and reports whether OK was accepted. Choosing a data element refills the three column combo
 * boxes and the formula pane from that element's table. On OK, update checks the inputs and writes
 * them back into the same attribute object. The radio buttons only enable or disable the column
 * boxes that go with them.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.RunningTotal;
import fendato.report.SectionElement;
import fendato.report.TableElement;
import fendato.report.TableLens;
import fendato.report.internal.RunningTotalAttr;
import fendato.report.internal.StyleCore;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class RunningTotalProperty extends JDialog {

	/**
	 * Returns true only when OK passed validation in update, and only then has the attribute been
	 * changed. Cancel or closing the window leaves ok false and the attribute untouched.
	 */
	public static boolean show(Frame frame, RunningTotalAttr total, ReportSheet report) {
		RunningTotalProperty property = new RunningTotalProperty(frame);
		property.populate(total, report);
		Tool.show(property);

		return property.ok;
	}
	
	public RunningTotalProperty(Frame frame) {
		super(frame);

		setModal(true);
		setTitle(Catalog.getString("Running Total"));
		getContentPane().setLayout(new BorderLayout());

		Property2Panel fields = new Property2Panel(true);

		getContentPane().add(fields, BorderLayout.CENTER);

		// The controls used here are field initializers, and those run before this constructor
		// body, so none of them is null yet.
		fields.add(Catalog.getString("Summary"), new Object[][] {
						{new JLabel(Catalog.getString("Running Total Name") + ":"),
						 nameTF},
						{new JLabel(Catalog.getString("Data Element") + ":"),
						 idCB},
						{Catalog.getString("Summary Field") + ":", sumColCB},
						{"", formulaCB}
			});
		
		fields.add(Catalog.getString("Evaluate"), new Object[][] {
						{ evalAllCB },
						{ evalOnCB, evalColCB }
			});
		
		fields.add(Catalog.getString("Reset"), new Object[][] {
						{ resetAllCB, resetPgCB }, { resetOnCB, resetColCB }
			});

		JPanel btnpanel = new JPanel();

		btnpanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 2));
		getContentPane().add(btnpanel, BorderLayout.SOUTH);

		btnpanel.add(okB);
		btnpanel.add(cancelB);

		okB.addActionListener(okListener);
		cancelB.addActionListener(cancelListener);
		idCB.addItemListener(idListener);

		// Each group allows at most one selected button, so the evaluate mode and the reset mode
		// each have a single choice that update can read.
		ButtonGroup group = new ButtonGroup();

		group.add(evalAllCB);
		group.add(evalOnCB);

		ButtonGroup group2 = new ButtonGroup();

		group2.add(resetAllCB);
		group2.add(resetOnCB);
		group2.add(resetPgCB);

		evalAllCB.addItemListener(selListener);
		evalOnCB.addItemListener(selListener);

		resetAllCB.addItemListener(selListener);
		resetPgCB.addItemListener(selListener);
		resetOnCB.addItemListener(selListener);

		// Help IDs are only registered when the designer has a context-sensitive help listener.
		if(Designer.getCSHelpListener() != null) {
			CSH.setHelpIDString(nameTF, "popup.rtotal.name");
			CSH.setHelpIDString(idCB, "popup.rtotal.id");
			CSH.setHelpIDString(sumColCB, "popup.rtotal.sumcol");
			CSH.setHelpIDString(evalAllCB, "popup.rtotal.evalall");
			CSH.setHelpIDString(evalOnCB, "popup.rtotal.evalon");
			CSH.setHelpIDString(resetAllCB, "popup.rtotal.resetall");
			CSH.setHelpIDString(resetOnCB, "popup.rtotal.reseton");
			CSH.setHelpIDString(resetPgCB, "popup.rtotal.resetpgbreak");
			CSH.setHelpIDString(resetColCB, "popup.rtotal.resetcol");
			CSH.setHelpIDString(evalColCB, "popup.rtotal.evalcol");
		}
	}

	/**
	 * Populate controls with values in the attribute.
	 */
	public void populate(RunningTotalAttr total, ReportSheet report) {
		this.total = total;
		this.report = report;

		// Assumes the report is a StyleCore. Only table and section elements are listed, because
		// idListener can only get a TableLens from those two types.
		Vector elemList = ((StyleCore) report).getAllElements();
		DefaultComboBoxModel cdata = new DefaultComboBoxModel();
		
		for (int i = 0; i < elemList.size(); i++) {
			ReportElement elem = (ReportElement) elemList.elementAt(i);

			if (elem instanceof TableElement || elem instanceof SectionElement)
				cdata.addElement(elem.getID());
		}
		
		idCB.setModel(cdata);
		nameTF.setText(total.getName() != null ?
					   total.getName() : "");
		
		// A new DefaultComboBoxModel already selects its first added item. If the stored element
		// is that same item, no item event fires, so the direct call below fills the column boxes
		// instead.
		idCB.setSelectedItem(total.getDataElement());

		if (idCB.getSelectedItem() != null) {
			// A null event tells idListener to refresh without checking the state change.
			idListener.itemStateChanged(null);
		}

		// Must come after idListener has filled the column models; otherwise this item would not
		// be in the list and the selection would not be set.
		sumColCB.setSelectedItem(total.getSummaryColumn());
		evalAllCB.setSelected(
			total.getEvaluateOnChange() == null);
		evalOnCB.setSelected(
			total.getEvaluateOnChange() != null);
		evalColCB.setSelectedItem(
			total.getEvaluateOnChange());

		resetAllCB.setSelected(
			total.getResetOnChange() == null);

		// The reset setting is null for "Never", the page-break constant, or otherwise a column
		// name.
		if (!resetAllCB.isSelected()) {
			if (total.getResetOnChange().
				equals(RunningTotal.RESET_ON_PAGEBREAK)) 
				resetPgCB.setSelected(true);
			else {
				resetOnCB.setSelected(true);
				resetColCB.setSelectedItem(
					total.getResetOnChange());
			}
		}

		// Set last, after idListener has handed the formula pane the table.
		formulaCB.setFormula(total.getSummaryCommand(), null);
	}

	/**
	 * Update attribute with values in the controls.
	 */
	public boolean update() {
		// The checks run before any setter. The first failure shows its message and returns false,
		// so the attribute is never left partly updated.
		if (nameTF.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, name_msg);
			return false;
		}

		if (idCB.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, id_msg);
			return false;
		}

		if (sumColCB.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, sum_msg);
			return false;
		}

		if (formulaCB.getFormula() == null) {
			JOptionPane.showMessageDialog(this, formula_msg);
			return false;
		}
		total.setName(nameTF.getText());
		total.setDataElement((String) idCB.getSelectedItem());
		total.setSummaryColumn((String)sumColCB.getSelectedItem());

		if (evalOnCB.isSelected()) {
			total.setEvaluateOnChange(
				(String) evalColCB.getSelectedItem());
		}
		else {
			total.setEvaluateOnChange(null);
		}

		if (resetPgCB.isSelected()) {
			total.setResetOnChange(RunningTotal.RESET_ON_PAGEBREAK);
		}
		else if (resetOnCB.isSelected()) {
			total.setResetOnChange(
				(String) resetColCB.getSelectedItem());
		}
		else {
			total.setResetOnChange(null);
		}

		total.setSummaryCommand(formulaCB.getFormula());
		return true;
	}

	/**
	 * A no-argument overload, separate from Component.setEnabled(boolean). It runs on every radio
	 * change so each column box is usable only while its "On change of" button is selected.
	 */
	public void setEnabled() {
		evalColCB.setEnabled(evalOnCB.isSelected());
		resetColCB.setEnabled(resetOnCB.isSelected());
	}

	ItemListener idListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Deselect events are skipped, so one selection change rebuilds the models only once.
			if (e == null || e.getStateChange() == ItemEvent.SELECTED) {
				String id = (String) idCB.getSelectedItem();
				ReportElement elem = report.getElement(id);
				TableLens table = null;

				if (elem instanceof TableElement) {
					table = ((TableElement) elem).getTable();
				}
				else if (elem instanceof SectionElement) {
					table = ((SectionElement) elem).getTable();
				}

				if (table != null) {
					// Each box needs its own model, because a ComboBoxModel stores its own
					// selection; a shared model would tie the summary, evaluate and reset choices
					// together.
					DefaultComboBoxModel model = new DefaultComboBoxModel();
					DefaultComboBoxModel model1 = new DefaultComboBoxModel();
					DefaultComboBoxModel model2 = new DefaultComboBoxModel();

					for (int i = 0; i < table.getColCount(); i++) {
						// Column names come from row 0 of the table, and null header cells are
						// skipped. For example, headers "Region", null, "Sales" give two entries
						// in each box.
						Object cell = table.getObject(0, i);

						if (cell != null) {
							model.addElement(cell);
							model1.addElement(cell);
							model2.addElement(cell);
						}
					}
					sumColCB.setModel(model);
					evalColCB.setModel(model1);
					resetColCB.setModel(model2);
					formulaCB.setTable(table);
				}
				else {
					// With no table the boxes are emptied, but the formula pane keeps the last
					// table it was given.
					sumColCB.setModel(new DefaultComboBoxModel());
					evalColCB.setModel(new DefaultComboBoxModel());
					resetColCB.setModel(new DefaultComboBoxModel());
					return;
				}
			}
		}
	};

	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			// When validation fails the dialog stays open so the user can correct the input.
			if (!update()) {
				return;
			}
			ok = true;
			dispose();
		}
	};

	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			dispose();
		}
	};

	ItemListener selListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			setEnabled();
		}
	};

    /**
     * Messages are localized once, when the class is loaded.
     */
    static String id_msg = Catalog.getString("Data element not selected!");
	static String name_msg = Catalog.getString("Enter running total name!");
    static String formula_msg = Catalog.getString("Formula not selected!");
	static String sum_msg = Catalog.getString("Summary field not selected!");

	JTextField nameTF = new JTextField2(20);
	JComboBox idCB = new JComboBox();
	JComboBox sumColCB = new JComboBox();
	JRadioButton evalAllCB = new JRadioButton(Catalog.
											  getString("For each record"));
	JRadioButton evalOnCB = new JRadioButton(Catalog.
											 getString("On change of"));
	JComboBox evalColCB = new JComboBox();
	JRadioButton resetAllCB = new JRadioButton(Catalog.
											getString("Never"));
	JRadioButton resetOnCB = new JRadioButton(Catalog.
												getString("On change of"));
	JComboBox resetColCB = new JComboBox();
	JRadioButton resetPgCB = new JRadioButton(Catalog.getString("On Pagebreak"));
    FormulaPane formulaCB = new FormulaPane(true);
	JButton okB = new JButton(Catalog.getString("OK"));
	JButton cancelB = new JButton(Catalog.getString("Cancel"));

	RunningTotalAttr total;
	ReportSheet report;
	/**
	 * Set only by okListener; show reads it after the modal dialog closes.
	 */
	boolean ok = false;
}
