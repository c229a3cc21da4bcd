package fendato.report.design.ide;

import fendato.report.Size;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Component client property descriptor editor.
 */
public class SizePropertyEditor extends BaseCustomPropertyEditor {
    /**
     * constructor.
     */
    public SizePropertyEditor() {
   	// Typing in either field rebuilds the size through textListener.
   	setLayout(new BorderLayout(0, 0));
	add(ed, BorderLayout.CENTER);
        ed.addTextListener(textListener);
    }
    
    /**
     * Sets the client property.
     * @param obj the client property object.
     */
    public void setValue(Object obj) {
	// The same or an equal value returns early, so no change event fires.
	if(obj == size ||
	   (size != null && size.equals(obj)))
	    return;

	// Non-null values that are not a Size are ignored without notice.
	if(!(obj instanceof Size) && obj != null)
	    return;

	this.size = (Size)obj;

	
	// Null clears the size but leaves the Width and Height fields showing their old text.
	if(size != null) {
	    // The listener is detached while the fields are filled, so filling them does not fire a
	    // second change.
	    ed.removeTextListener(textListener);
	    ed.setX(String.valueOf(size.width));
	    ed.setY(String.valueOf(size.height));
	    ed.addTextListener(textListener);
	}

	firePropertyChange();
    }
    
    /**
     * Gets the client property.
     * @return the client property object.
     */
    public Object getValue() {
	return size;
    }
    
    /**
     * Gets the initialization string.
     */
    public String getJavaInitializationString() {
	// Null maps to the no-argument constructor.
	if(size == null) {
	    return "new fendato.report.Size()";
	}

	return "new fendato.report.Size(" + size.width + "f," +
	    size.height + "f)";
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

	String str = "{0, 0}";

	if(size != null) {
	    str = "{" + size.width + ", " + size.height + "}";
	}

        // Centres the text the same way as PositionPropertyEditor. A width of 100 with text 40
        // wide starts 30 in.
        g.drawString(str, rect.x + (rect.width - fm.stringWidth(str)) / 2,
		     rect.y + (rect.height - fm.getHeight()) / 2 +
		     fm.getAscent());
    }

    TextListener textListener = new TextListener() {
	    /**
	     * Called when text field changed.
	     */
	    public void textValueChanged(TextEvent evt) {
		// The size changes only when both fields pass isPositiveNumber. An exception before the
		// assignment keeps the last size.
		try {
		    if(isPositiveNumber(ed.getX(false)) &&
		       isPositiveNumber(ed.getY(false))) {
		
			float x = ed.getX(false).floatValue();
			float y = ed.getY(false).floatValue();
		    
			size = new Size(x, y);
			firePropertyChange();
		    }
		}
		catch(Exception exc) {
		}
	    }
	};

    private Size size = null;
    private EditorDialog ed = new EditorDialog("Width", "Height", false);
}
