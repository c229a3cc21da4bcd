/*
 * Edits an angle that is stored as a Double in radians, while the user sees and types degrees in a
 * NumField. The degrees string holds the text last committed. getValue and focus loss compare it
 * with the field and reparse only when the text has changed, then fire a change. Enter always
 * reparses and fires.
 */
package fendato.report.design.ide;

import fendato.util.internal.NumField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class AnglePropertyEditor extends BaseCustomPropertyEditor 
	implements FocusListener 
{
	public AnglePropertyEditor() {
		setLayout(new BorderLayout(0, 0));
		add(textField, BorderLayout.CENTER);
		textField.addActionListener(this);
		textField.addFocusListener(this);
	}

	public Object getValue() {
		if(!degrees.equals(textField.getText())) {
			updateValue();
			firePropertyChange();
		}
		return value;
	}

	public void setValue(Object obj) {
		// The value written back after an edit keeps the text as typed and is re-read from the
		// field; any other value is shown.
		if(obj.equals(value))
			updateValue();
		else {
			// Converts radians to degrees for display, so Math.PI/2 shows as 90. degrees then
			// takes the text the field shows, so the next comparison sees no edit.
			textField.setValue(((Double)obj).doubleValue()*180.0/Math.PI);
			degrees = textField.getText();
			value = (Double) obj;
		}
	}     

	public boolean isPaintable() {
		return true;
	}
	
	public void paintValue(Graphics g, Rectangle rect) {
		g.setColor(Color.white);	
		g.fillRect(rect.x, rect.y,  rect.width-1, rect.height-1);
		g.draw3DRect(rect.x, rect.y,  rect.width-1, rect.height-1, false);
		
		FontMetrics fontMetrics = g.getFontMetrics();
		g.setColor(Color.black);
		
		// The baseline centres the text vertically: with height 20, font height 14 and ascent 11,
		// it lands at rect.y + 3 + 11.
		g.drawString(degrees, rect.x, rect.y + (rect.height-fontMetrics.getHeight()) / 2 +
			fontMetrics.getAscent());
	}

	public void actionPerformed(ActionEvent e) {
		updateValue();
		firePropertyChange();
	}

	public void focusLost(FocusEvent e) {
		if(!degrees.equals(textField.getText())) {
			updateValue();
			firePropertyChange();
		}
	}

  	public void focusGained(FocusEvent e) {}

	private void updateValue() {
		degrees = textField.getText();
		try {
			// Converts degrees back to radians, so "180" gives Math.PI.
			value = new Double(Double.parseDouble(degrees)*Math.PI/180.0);
		}
		catch(NumberFormatException e) {
			// On unparsable text, the field and degrees are cleared but value keeps its previous
			// radians, so a change that fires afterwards reports the old angle.
			degrees = "";
			textField.setText("");
		}	
	}
		
	private String degrees = "";
	private NumField textField = new NumField(5, false);
	private Double value;
}
