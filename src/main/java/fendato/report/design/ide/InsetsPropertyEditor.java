/*
 * Edits an Insets property through an EditorDialog with four fields: x for left, y for right, plus
 * top and bottom. setValue copies the insets into the fields. textListener rebuilds the Insets
 * from them once all four pass isPositiveNumber and then fires a property change.
 */
package fendato.report.design.ide;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * InsetsPropertyEditor, property editor for an Insets property. 
 */

public class InsetsPropertyEditor extends BaseCustomPropertyEditor {
	/**
	* Constructor.
	*/
	public InsetsPropertyEditor() {

		setLayout(new BorderLayout(0,0));
		add(ed, "Center");

		ed.addTextListener(textListener);
	}

	public void setValue(Object val) {
		if (this.ins != val && (this.ins == null || !this.ins.equals(val)))
		{
			// Values that are not Insets are ignored; null clears the value but leaves the fields
			// as they were.
			if (val != null && !(val instanceof Insets))
			{
				return;
			}
			
			this.ins = (Insets) val;
	
			if (ins != null) {
				// The listener is detached while the fields are filled, because each set would
				// otherwise run textListener against partly updated fields and overwrite ins.
				ed.removeTextListener(textListener);
				ed.setX(String.valueOf(ins.left));
				ed.setY(String.valueOf(ins.right));
				ed.setTop(String.valueOf(ins.top));
				ed.setBottom(String.valueOf(ins.bottom));
				ed.addTextListener(textListener);
			}
			firePropertyChange();
		}
	}
	
	public Object getValue() {
		return ins;
	}

	public String getJavaInitializationString() {
		if(ins == null) {
			return "new java.awt.Insets(0,0,0,0)";
		}
		else {
			// Insets takes top, left, bottom, right in that order, and paintValue shows the same
			// order.
			return "new java.awt.Insets(" + ins.top + "," + ins.left + "," +
				ins.bottom + "," + ins.right + ")";
		}
	}

	public boolean isPaintable() { 
		return true; 
	}

	public void paintValue(Graphics g, Rectangle r) {
		FontMetrics fm = g.getFontMetrics();
		String name = "{0, 0, 0, 0}";
		if(ins != null) {
			name = "{" + ins.top + ", " + ins.left + ", " + 
				ins.bottom + ", " + ins.right + "}";
		}

		g.drawString(name, 
			r.x+(r.width-fm.stringWidth(name))/2,
			r.y+(r.height-fm.getHeight())/2+fm.getAscent());
	}

	TextListener textListener = new TextListener() {
		public void textValueChanged(TextEvent evt) {
			try {
				// If any field fails the check, ins stays unchanged; exceptions while reading the
				// fields are ignored in the same way.
				if(!isPositiveNumber(ed.getX(true)) || !isPositiveNumber(ed.getY(true)) || !isPositiveNumber(ed.getTop()) || !isPositiveNumber(ed.getBottom())) {
					return;
				}
				int x = ed.getX(true).intValue();
				int y = ed.getY(true).intValue();
				int top = ed.getTop();
				int bottom = ed.getBottom();
			
				// x and y map to left and right, matching how setValue fills them.
				ins = new Insets(top, x, bottom, y);
				firePropertyChange();
			}
			catch(Exception ex) {
			}
		}
	};

	private Insets ins = null;
	private EditorDialog ed = new EditorDialog();
}
