package fendato.report.design.ide;

import fendato.report.Position;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Component client property descriptor editor.
 */
public class PositionPropertyEditor extends BaseCustomPropertyEditor {
    /**
     * constructor.
     */
    public PositionPropertyEditor() {
   	// Typing in either field rebuilds the position through textListener.
   	setLayout(new BorderLayout(0, 0));
	add(ed, BorderLayout.CENTER);
        ed.addTextListener(textListener);
    }
    
    /**
     * Sets the client property.
     * @param obj the client property object.
     */
    public void setValue(Object obj) {
	// Read through getValue() so the comparison uses the value held now.
	Position position = (Position)getValue();
	
	// The same or an equal value returns early, so no change event fires when nothing differs.
	if(obj == position ||
	   (position != null && position.equals(obj)))
	    return;

	// Non-null values that are not a Position are ignored without notice.
	if(!(obj instanceof Position) && obj != null)
	    return;

	this.position = (Position)obj;

	
	// Null clears the position but leaves the X and Y fields showing their old text.
	if(this.position != null) {
	    // The listener is detached while the fields are filled, so filling them does not rebuild
	    // the position and fire a second change.
	    ed.removeTextListener(textListener);
	    ed.setX(String.valueOf(this.position.x));
	    ed.setY(String.valueOf(this.position.y));
	    ed.addTextListener(textListener);
	}

	firePropertyChange();
    }
    
    /**
     * Gets the client property.
     * @return the client property object.
     */
    public Object getValue() {
	return position;
    }
    
    /**
     * Gets the initialization string.
     */
    public String getJavaInitializationString() {
	// Null maps to the no-argument constructor.
	if(position == null) {
	    return "new fendato.report.Position()";
	}

	// A position of 1.5 and 2.0 yields "new fendato.report.Position(1.5f,2.0f)".
	return "new fendato.report.Position(" + position.x + "f," +
	    position.y + "f)";
    }
    
    /**
     * Test if this is paintable value.
     */
    public boolean isPaintable() {
	return true;
    }
    
    /**
     * Paint value in designated rectangle.
     * @param g graphics object.
     * @param rect designated drawing area. 
     */
    public void paintValue(Graphics g, Rectangle rect) {
        FontMetrics fm = g.getFontMetrics();

	String str = "{0.0, 0.0}";

	if(position != null) {
	    str = "{" + position.x + ", " + position.y + "}";
	}

        // Centres the text using integer division. With a width of 100 and text 40 wide, it starts
        // 30 in. With a height of 20, a font height of 14 and an ascent of 11, the baseline sits
        // 14 below rect.y.
        g.drawString(str, rect.x + (rect.width - fm.stringWidth(str)) / 2,
		     rect.y + (rect.height - fm.getHeight()) / 2 +
		     fm.getAscent());
    }

    TextListener textListener = new TextListener() {
	    /**
	     * Called when text field changed.
	     */
	    public void textValueChanged(TextEvent evt) {
		// The position is replaced only when both fields pass isPositiveNumber. An exception
		// before the assignment leaves the last value in place.
		try {
		    if(isPositiveNumber(ed.getX(false)) &&
		       isPositiveNumber(ed.getY(false))) {
		
			float x = ed.getX(false).floatValue();
			float y = ed.getY(false).floatValue();
		    
			position = new Position(x, y);
			firePropertyChange();
		    }
		}
		catch(Exception exc) {
		}
	    }
	};

    private Position position = null;
    private EditorDialog ed = new EditorDialog("X", "Y", false);
}
