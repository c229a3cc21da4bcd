/*
 * Edits a border as an Insets whose four fields hold line-style constants, not sizes, with one
 * LineCombo per side in a Property2Panel. setValue copies an Insets into the combos, while
 * getValue builds a fresh Insets from the combos on every call, so the combos hold the real state.
 * Any combo selection change fires a property change.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.report.design.LineCombo;
import fendato.report.internal.Util;
import fendato.util.Catalog;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BordersPropertyEditor extends BaseCustomPropertyEditor {
	public BordersPropertyEditor() {
		setLayout(new BorderLayout(0, 0));	
		
		Property2Panel pane = new Property2Panel();
		pane.add(Catalog.getString("Borders"), 
			new Object[][] {{Catalog.getString("Top") + ":", topLine},
			{Catalog.getString("Left") + ":", leftLine},			
			{Catalog.getString("Bottom") + ":", bottomLine},
			{Catalog.getString("Right") + ":", rightLine}});
		
		add(pane, BorderLayout.CENTER);

		topLine.addItemListener(lineListener);
		leftLine.addItemListener(lineListener);
		bottomLine.addItemListener(lineListener);
		rightLine.addItemListener(lineListener);
	}

	public String getAsText() {
		if (ins == null)
			return Catalog.getString("none");
		else {
			// Sides are listed top, left, bottom, right, the same order the Insets constructor
			// takes in getValue.
			return "{" + Util.getLineStyleName(ins.top) + ","
				+ Util.getLineStyleName(ins.left) + ","
				+ Util.getLineStyleName(ins.bottom) + ","
				+ Util.getLineStyleName(ins.right) + "}";
		}
	}

	public void setValue(Object obj) {
		// An equal value returns early, so the combos are not reset.
		if(ins == obj || (ins != null && ins.equals(obj)))
			return;

		// A non-Insets argument, null included, keeps the current ins and only resets the combos
		// to it.
		if(obj instanceof Insets)
			ins = (Insets) obj;

		populate();
	}

	public Object getValue() {
		// Overwrites ins, so a later getAsText describes the current combo selections.
		ins = new Insets(topLine.getSelectedLineStyle(),
			leftLine.getSelectedLineStyle(),
			bottomLine.getSelectedLineStyle(),
			rightLine.getSelectedLineStyle());

		return ins;
	}

	/*
	 * Get the java expression string used to initialize values of this
	 * editor's type.  Returns "new java.awt.Insets(0,0,0,0)".
	 * @return a java expression, as a string
	 */
	public String getJavaInitializationString() {
		return "new java.awt.Insets(0,0,0,0)";
	}

	private void populate() {
		// With no Insets yet, every side shows NO_BORDER.
		if (ins == null) {
			topLine.setSelectedLineStyle(StyleConstants.NO_BORDER);
			leftLine.setSelectedLineStyle(StyleConstants.NO_BORDER);
			bottomLine.setSelectedLineStyle(StyleConstants.NO_BORDER);
			rightLine.setSelectedLineStyle(StyleConstants.NO_BORDER);
		}
		else {
			topLine.setSelectedLineStyle(ins.top);
			leftLine.setSelectedLineStyle(ins.left);
			bottomLine.setSelectedLineStyle(ins.bottom);
			rightLine.setSelectedLineStyle(ins.right);
		}
	}

	ItemListener lineListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			firePropertyChange();
		}
	};

	private Insets ins = null;
	private LineCombo topLine = new LineCombo(2, StyleConstants.NO_BORDER);
	private LineCombo leftLine = new LineCombo(2, StyleConstants.NO_BORDER);
	private LineCombo bottomLine = new LineCombo(2, StyleConstants.NO_BORDER);
	private LineCombo rightLine = new LineCombo(2, StyleConstants.NO_BORDER);
}
