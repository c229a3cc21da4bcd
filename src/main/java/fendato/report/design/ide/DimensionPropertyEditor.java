/*
 * Edits a Dimension through an EditorDialog with width and height entries. setValue writes the
 * value into the entries and fires once, and typing fires only when both entries pass
 * isPositiveNumber. getValue rebuilds the Dimension from the entries, or returns null if either
 * entry is missing.
 */
package fendato.report.design.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class DimensionPropertyEditor extends BaseCustomPropertyEditor {
	public DimensionPropertyEditor() {
		setLayout(new BorderLayout(0, 0));
		add(ed, BorderLayout.CENTER);
		ed.addTextListener(textListener);
	}

	public void setValue(Object obj) {
		if(dm == obj || (dm != null && dm.equals(obj)))
			return;

		// Values of any other type are ignored, and a null value is shown as 0 by 0.
		if(obj != null && !(obj instanceof Dimension))
			return;
		else
			dm = (Dimension) obj;

		if(dm == null)
			dm = new Dimension(0, 0);

		// The listener is detached while the entries are filled, so these programmatic edits fire
		// no extra changes.
		ed.removeTextListener(textListener);
		ed.setX(String.valueOf(dm.width));
		ed.setY(String.valueOf(dm.height));
		ed.addTextListener(textListener);

		firePropertyChange();
	}     

	public Object getValue() {

		if(ed.getX(true) != null && ed.getY(true) != null) {
			int x = ed.getX(true).intValue();
			int y = ed.getY(true).intValue();

			dm = new Dimension(x, y);
		}
		else {
			dm = null;
		}
		return dm;
	}

	public String getJavaInitializationString() {
		if(dm == null) {
			return "new java.awt.Dimension()";
		}
		else {
			// For 100 by 50 this yields new java.awt.Dimension(100,50).
			return new StringBuffer().append("new java.awt.Dimension(").append(
				dm.width).append(",").append(dm.height).append(")").toString();
		}
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle rect) {
		FontMetrics fontMetrics = g.getFontMetrics();
		String str = "{0, 0}";

		if(dm != null) {
			str = new StringBuffer().append("{").append(dm.width).append(
				", ").append(dm.height).append("}").toString();
		}
		
		g.drawString(str, rect.x + (rect.width-fontMetrics.stringWidth(str)) / 2,
			rect.y + (rect.height-fontMetrics.getHeight()) / 2 +
			fontMetrics.getAscent());
	}

	TextListener textListener = new TextListener() {
	   public void textValueChanged(TextEvent e) {
		   try {
			   // Any exception while reading the entries leaves dm unchanged and fires nothing.
			   if (isPositiveNumber(ed.getX(true)) && 
				   isPositiveNumber(ed.getY(true)) ) {
				   int x = ed.getX(true).intValue();
				   int y = ed.getY(true).intValue();
		
				   dm = new Dimension(x, y);
		
				   firePropertyChange();
			   }
		   } 
		   catch (Exception ex) {}
	   }
	};
	

	private Dimension dm = null;
	private EditorDialog ed = new EditorDialog("Width", "Height", true); 
}
