/*
 * Edits a java.text.Format property with five exclusive radio buttons (none, date, decimal,
 * currency, percent) and, for date and decimal, a pattern text field shown on a card panel. The
 * current choice is held as two strings, a kind name and a pattern. setValue derives them from a
 * Format and populate pushes them into the controls. getValue first pulls the controls back into
 * those strings with update and then builds the Format through TableAttr.getFormat. Button and
 * text changes only fire property-change events, so getAsText and paintValue show the strings as
 * they stood at the last setValue or getValue.
 */
package fendato.report.design.ide;

import fendato.report.internal.TableAttr;
import fendato.util.Catalog;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FormatPropertyEditor, property editor for a format property.
 */

public class FormatPropertyEditor extends BaseCustomPropertyEditor {
	/**
	* Constructor.
	*/
	public FormatPropertyEditor() {
		setLayout(new BorderLayout(2,2));

		Property2Panel p = new Property2Panel();
		p.add(Catalog.getString("Format"), new Object[][] {{noneRB, dateRB, decimalRB, currencyRB, percentRB}});
		add(p, "North");

		// Cards are keyed "none", "date" and "decimal", the names selectListener shows; currency
		// and percent reuse the empty "none" card because they take no pattern.
		tfPnl.setLayout(tfLO);
		tfPnl.add(new JLabel(), "none");
		Container h1 = new JPanel();
		h1.add(new JLabel(Catalog.getString("Date Format")+":"));
		h1.add(dateTF);
		tfPnl.add(h1, "date");
		Container h2 = new JPanel();
		h2.add(new JLabel(Catalog.getString("Decimal Format")+":"));
		h2.add(decimalTF);
		tfPnl.add(h2, "decimal");
		tfLO.show(tfPnl, "none");
		add(tfPnl, "Center");

		// Grouping makes the buttons exclusive, which update and selectListener rely on when they
		// test them in turn. No button starts selected until populate runs or the user picks one.
		ButtonGroup bg = new ButtonGroup();
		bg.add(noneRB);
		bg.add(dateRB);
		bg.add(decimalRB);
		bg.add(currencyRB);
		bg.add(percentRB);
		noneRB.addItemListener(selectListener);
		dateRB.addItemListener(selectListener);
		decimalRB.addItemListener(selectListener);
		currencyRB.addItemListener(selectListener);
		percentRB.addItemListener(selectListener);

		// Every edit of either pattern field fires a change, but the pattern itself is read only
		// when update runs.
		dateTF.getDocument().addDocumentListener(textListener);
		decimalTF.getDocument().addDocumentListener(textListener);
	}

	/**
	 * Date and decimal formats show their pattern, the other kinds show their kind name such as
	 * "CurrencyFormat", and null means no format.
	 */
	public String getAsText() {
		if(format_spec != null) {
			return format_spec;
		}
		else {
			return format;
		}
	}

	public void setValue(Object val) {
		Format fmt=null;

		// A value that is not a Format is handled like null.
		if(val instanceof Format) {
			fmt = (Format)val;
		}

		if(fmt == null) {
			this.format = null;
			this.format_spec = null;
		}
		else if(fmt.equals(NumberFormat.getCurrencyInstance())) {
			this.format = "CurrencyFormat";
			this.format_spec = null;
		}
		else if(fmt.equals(NumberFormat.getPercentInstance())) {
			this.format = "PercentFormat";
			this.format_spec = null;
		}
		else if(fmt instanceof SimpleDateFormat) {
			this.format = "DateFormat";
			this.format_spec = ((SimpleDateFormat)fmt).toPattern();
		}
		else if(fmt instanceof DecimalFormat) {
			this.format = "DecimalFormat";
			this.format_spec = ((DecimalFormat)fmt).toPattern();
		}

		// A Format of any other class matches no branch, so the previous kind and pattern are kept
		// and shown again.
		populate(format, format_spec);
	}

	public Object getValue() {
		// update must run first so edits made in the controls since the last setValue reach the
		// result; any exception while building the format yields null.
		update();
		try {
			return TableAttr.getFormat(format, format_spec);
		}
		catch(Exception ex) {
			return null;
		}
	}

	public boolean isPaintable() { 
		return true; 
	}

	public void paintValue(Graphics g, Rectangle r) {
		FontMetrics fm = g.getFontMetrics();
		String name = "(none)";

		// Date and decimal formats display their pattern rather than a name.
		if(format != null) {
			if(format.equals("CurrencyFormat")) {
				name = Catalog.getString("Currency Format");
			}
			else if(format.equals("PercentFormat")) {
				name = Catalog.getString("Percent Format");
			}
			else {
				name = format_spec;
			}
		}

		// Centres the text in r: with a width of 100 and a text width of 40 it starts at r.x + 30,
		// and the ascent is added to the vertically centred top to get the baseline.
		g.drawString(name, 
			r.x+(r.width-fm.stringWidth(name))/2,
			r.y+(r.height-fm.getHeight())/2+fm.getAscent());
	}

    public String getJavaInitializationString() {
		// A pattern is written as a quoted Java string, e.g. new java.text.DecimalFormat("#,##0").
		if(format == null) {
			return "null";
		}
		else if(format_spec != null) {
			// DecimalFormat is already the class name, while DateFormat maps to SimpleDateFormat.
			// Backslashes are doubled before quotes are escaped, so the backslash added in front
			// of a quote is not doubled again.
			return "new java.text." + (format.equals("DateFormat") ? "SimpleDateFormat" : format) +
				"(\"" + format_spec.replace("\\", "\\\\").replace("\"", "\\\"") + "\")";
		}

		// Reached only for kinds without a pattern; any kind other than CurrencyFormat yields the
		// percent instance.
		return "java.text.NumberFormat." + (format.equals("CurrencyFormat") ?
			"getCurrencyInstance()" : "getPercentInstance()");
    }

	/**
	 * Selecting a button fires selectListener, which switches the card and fires a change, and
	 * setting a field's text fires textListener. An unknown kind changes nothing, and the field of
	 * the kind not chosen keeps its old text.
	 */
	public void populate(String format, String format_spec) {
		if(format == null) {
			noneRB.setSelected(true);
		}
		else if(format.equals("DateFormat")) {
			dateRB.setSelected(true);
			dateTF.setText(format_spec);
		}
		else if(format.equals("DecimalFormat")) {
			decimalRB.setSelected(true);
			decimalTF.setText(format_spec);
		}
		else if(format.equals("CurrencyFormat")) {
			currencyRB.setSelected(true);
		}
		else if(format.equals("PercentFormat")) {
			percentRB.setSelected(true);
		}
	}

	/**
	 * Copies the selected button back into format. Only Date and Decimal take a pattern, read from
	 * their own field; the other kinds clear it.
	 */
	public void update() {
		// If no button is selected yet, no branch runs and both strings keep their values.
		if(noneRB.isSelected()) {
			format = null;
			format_spec = null;
		}
		else if(dateRB.isSelected()) {
			format = "DateFormat";
			format_spec = dateTF.getText();
		}
		else if(decimalRB.isSelected()) {
			format = "DecimalFormat";
			format_spec = decimalTF.getText();
		}
		else if(currencyRB.isSelected()) {
			format = "CurrencyFormat";
			format_spec = null;
		}
		else if(percentRB.isSelected()) {
			format = "PercentFormat";
			format_spec = null;
		}
	}

	/**
	 * Runs both for the button losing selection and for the one gaining it; it reads the current
	 * selection rather than the event, so the last run leaves the card matching the chosen button.
	 */
	ItemListener selectListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if(dateRB.isSelected()) {
				tfLO.show(tfPnl, "date");
			}
			else if(decimalRB.isSelected()) {
				tfLO.show(tfPnl, "decimal");
			}
			else {
				tfLO.show(tfPnl, "none");
			}
			firePropertyChange();
		}
	};

	/**
	 * Insertions and removals are routed through changedUpdate so every text change fires one
	 * property change.
	 */
	DocumentListener textListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent evt) {
			changedUpdate(evt);
		}
		public void removeUpdate(DocumentEvent evt) {
			changedUpdate(evt);
		}
		public void changedUpdate(DocumentEvent evt) {
			firePropertyChange();
		}
	};

	private JRadioButton noneRB = new JRadioButton(Catalog.getString("none"));
	private JRadioButton dateRB = new JRadioButton(Catalog.getString("Date"));
	private JRadioButton decimalRB = new JRadioButton(Catalog.getString("Decimal"));
	private JRadioButton currencyRB = new JRadioButton(Catalog.getString("Currency"));
	private JRadioButton percentRB = new JRadioButton(Catalog.getString("Percent"));

	private JTextField dateTF = new JTextField(25);
	private JTextField decimalTF = new JTextField(25);
	private CardLayout tfLO = new CardLayout();
	private JPanel tfPnl = new JPanel();

	/**
	 * The kind name is one of "DateFormat", "DecimalFormat", "CurrencyFormat" or "PercentFormat",
	 * or null for none; format_spec holds a pattern only for the first two.
	 */
	private String format = null;
	private String format_spec = null;
}
