/*
 * Edits a Font through a FontCanvas: each canvas action stores the canvas's display font and fires
 * a change. The editor paints the font's description in that font.
 */
package fendato.report.design.ide;

import fendato.report.Common;
import fendato.report.StyleFont;
import fendato.report.design.FontCanvas;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class FontPropertyEditor extends BaseCustomPropertyEditor {
	public FontPropertyEditor() {
		setLayout(new BorderLayout(0, 0));
		add(fontCanvas, BorderLayout.CENTER);
		fontCanvas.addActionListener(this);
	}
  
	public void actionPerformed(ActionEvent e) {
		font = fontCanvas.getDisplayFont();
		firePropertyChange();
	}

	public void setValue(Object obj) {
		if (obj instanceof Font)
			font = (Font) obj;
		// A null or non-Font argument keeps the previous font, and the canvas is left alone while
		// no font is set.
		if (font != null)
			fontCanvas.setDisplayFont(font);
	}     

	public Object getValue() {
		return font;
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle rect) {
		g.setColor(getBackground());
		g.fillRect(rect.x, rect.y, rect.width-1, rect.height-1);
		g.draw3DRect(rect.x, rect.y, rect.width-1, rect.height-1, false);

		if (font == null)
			return;

		FontMetrics fontMetrics = getFontMetrics(font);
		String str = StyleFont.toString(font);
		
		g.setColor(getForeground());
		g.setFont(font);
		// Centres the text using float coordinates computed by the Common helpers rather than
		// integer FontMetrics widths.
		Common.drawString(g, str, rect.x + (rect.width - Common.stringWidth(str, font)) 
			/ 2.0f, rect.y + (rect.height - Common.getHeight(font, fontMetrics))/ 2.0f + fontMetrics.getAscent());
	}

	/**
	 * Get the java expression string used to initialize values of this
	 * editor's type.
	 * @return a java expression, as a string
	 */
	public String getJavaInitializationString() {
		// The expression is fixed and does not depend on the font being edited.
		return "new java.awt.Font(\"SansSerif\", Font.PLAIN, 10)";
	}

  private FontCanvas fontCanvas = new FontCanvas();
  private Font font;
}
