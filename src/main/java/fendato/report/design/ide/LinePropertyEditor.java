/*
 * Edits a line (border) style, stored as an Integer of StyleConstants, through a LineCombo. The
 * combo's action handler stores the selection and fires a property change, and setValue moves the
 * combo to a given style. paintValue either names the style in text or draws a sample of the line.
 */
package fendato.report.design.ide;

import fendato.report.Common;
import fendato.report.StyleConstants;
import fendato.report.design.LineCombo;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * LinePropertyEditor, property editor for a line (border) style.
 */

public class LinePropertyEditor extends BaseCustomPropertyEditor {

	/**
	* Constructor.
	*/
	public LinePropertyEditor() {
		setLayout(new BorderLayout(0,0));
		add(lineCombo, "Center");
		lineCombo.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Boxes the combo's chosen style so getValue returns it as an Integer.
		line = new Integer(lineCombo.getSelectedLineStyle());
		firePropertyChange();
	}

	public void setValue(Object value) {
		// The value is expected to be an Integer, and the combo is moved to match it.
		line = (Integer) value; 
		lineCombo.setSelectedLineStyle(line.intValue()); 
	}

	public Object getValue() {
		return line;
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle r) {
		// Text labels use a fixed 10-point serif font in black.
		Font f = new Font("Serif", Font.PLAIN, 10);
		g.setColor(Color.black);
		g.setFont(f);

		FontMetrics fm = g.getFontMetrics();
		int h = 0;

		if(line == null) {
			// Text is indented by 4, and its baseline is centred vertically within r's height.
			g.drawString("(" + Catalog.getString("none") + ")", 4,
				h + (r.height - fm.getHeight()) / 2 + fm.getAscent());
			return;
		}

		int linestyle = line.intValue();
		// Thin-thin, ultra-thin and no-border styles are named in text rather than drawn. Other
		// positive styles get a drawn sample, and zero or negative values that are not NO_BORDER
		// paint nothing.
		if(linestyle == StyleConstants.THIN_THIN_LINE) {
			g.drawString("(" + Catalog.getString("thin thin line") + ")", 4,
				h + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		else if(linestyle == StyleConstants.ULTRA_THIN_LINE) {
			g.drawString("(" + Catalog.getString("ulra thin line") + ")", 4, 
				h + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		else if(linestyle == StyleConstants.NO_BORDER) {
			g.drawString("(" + Catalog.getString("none") + ")", 4,
				h + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		}
		else if(linestyle > 0) {
			// The sample runs from x 4 across the width minus 8 and is centred by its line width:
			// with a height of 20 and a line width of 2 it sits at y 9.
			Common.drawHLine(
				g,
				(r.height - Common.getLineWidth(linestyle)) / 2f, 
				4f, 
				r.width - 8, 
				linestyle, 
				0, 
				h);
		}
	}

	public String getJavaInitializationString() {
		// Always the no-border expression, whatever the current line is.
		return "new Integer(StyleConstants.NO_BORDER)";
	}

	private LineCombo lineCombo = new LineCombo(2, StyleConstants.THIN_LINE);
	private Integer line;
}
