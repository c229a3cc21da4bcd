/*
 * Edits a double array through a DoubleListDialog. Each add or remove in the dialog copies the
 * whole list into array and fires a change, and getValue returns that array.
 */
package fendato.report.design.ide;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Property editor for double array.
 */
public class DoubleArrayPropertyEditor extends BaseCustomPropertyEditor {
	public DoubleArrayPropertyEditor() {
		setLayout(new BorderLayout(0, 0));
		add(pane, BorderLayout.CENTER);
		pane.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		array = pane.getDoubles();
		firePropertyChange();
	}

	/**
	 * Accepts null as an empty array, a double[] kept by reference, or a Double[] unboxed element
	 * by element; other types keep the current array.
	 */
	public void setValue(Object obj) {
		if (obj == null)
			array = new double[0];
		else if (obj instanceof double[])
			array = (double[]) obj;
		else if (obj instanceof Double[]) {
                   Double[] buf = (Double[]) obj;
                   array = new double[buf.length];

                   for (int i=0; i<buf.length; i++)
                        array[i] = buf[i].doubleValue();
		}
		
		pane.setDoubles(array);
		firePropertyChange();
	}     

	public Object getValue() {
		return array;
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue(Graphics g, Rectangle rect) {
		FontMetrics fontMetrics = g.getFontMetrics();
		String str = "{";

		if (array != null && array.length !=0 ) {
			// Builds text such as {1.5,2.0}, or {} when empty, centred in rect.
			for (int i = 0; i < array.length; i++) {
				str += array[i];
				if (i != (array.length - 1)) {
					str += ",";
				}
			}
		}

		str += "}";

		g.drawString(str, rect.x + (rect.width - fontMetrics.stringWidth(str)) / 2,
			rect.y + (rect.height-fontMetrics.getHeight()) / 2 +
			fontMetrics.getAscent());
	}

	private DoubleListDialog pane = new DoubleListDialog();
	private double[] array;
}
