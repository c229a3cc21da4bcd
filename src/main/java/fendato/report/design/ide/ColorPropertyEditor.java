package fendato.report.design.ide;

import fendato.widget.ColorComboBox;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class ColorPropertyEditor extends BaseCustomPropertyEditor {
	public ColorPropertyEditor() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(cBox);
		cBox.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		color = cBox.getSelectedColor();
		firePropertyChange();
	}

	public void setValue(Object obj) {
		// A non-Color value keeps the previous color, but the combo is still resynced to it.
		if (obj instanceof Color)
			color = (Color) obj;
		cBox.setSelectedColor(color);
	}     

	public Object getValue() {
		// Null until a Color has been set or picked.
		return color;
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle rect) {
		g.setColor(color);
		// Draws a square swatch using the smaller of height-1 and width-1.
		g.fillRect(rect.x, rect.y, Math.min(rect.height-1, rect.width-1), rect.height-1);
	}

	/*
	 * Get the java expression string used to initialize values of this
	 * editor's type.  Returns "new java.awt.Color(0, 0, 0)".
	 * @return a java expression, as a string
	 */
	public String getJavaInitializationString() {
		return "new java.awt.Color(0, 0, 0)";
	}

	ColorComboBox cBox = new ColorComboBox();
	private Color color;
}
