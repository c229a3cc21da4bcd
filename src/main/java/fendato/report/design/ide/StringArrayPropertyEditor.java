package fendato.report.design.ide;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Property editor for string array.
 */
public class StringArrayPropertyEditor extends BaseCustomPropertyEditor {
    /**
     * constructor.
     */
    public StringArrayPropertyEditor() {
   	setLayout(new BorderLayout(0, 0));
	add(sd, BorderLayout.CENTER);
	// Each add or remove in the list replaces array and fires a change.
	sd.addActionListener(this);
    }

    /**
     * Called when a string is added to or removed from the list.
     */
    public void actionPerformed(ActionEvent evt) {
	array = sd.getStrings();
	firePropertyChange();
    }
    
    /**
     * Sets the client property.
     * @param obj the client property object.
     */
    public void setValue(Object obj) {
	// Null becomes an empty array, so getAsText returns "{}".
	if(obj == null) {
	    array = new String[0];
	}
	else if(!(obj instanceof String[])) {
            // Any other non-array value throws ClassCastException. Each element goes through
            // String.valueOf, so a null element becomes "null".
            Object[] objs = (Object[])obj;
	    array = new String[objs.length];

	    for(int i = 0; i < objs.length; i++) {
		array[i] = String.valueOf(objs[i]);
	    }
        }
	else {
	    // The passed array is kept as is.
	    array = (String[])obj;
	}

	// Filling the list does not notify this editor, so setValue fires no change.
	sd.setStrings(array);
    }
    
    /**
     * Gets the client property.
     * @return the client property object.
     */
    public Object getValue() {
	return array;
    }
    
    /**
     * Gets property value as text. This method gets the property
     * value as text.
     */
    public String getAsText() {
	// {"a", "b"} gives "{a, b}". A null or empty array gives "{}".
	String val = "{";

	if(array != null && array.length != 0) {
	    for(int i = 0; i < array.length; i++) {
		val += array[i];

		if(i != array.length - 1) {
		    val += ", ";
		}
	    }
	}

	return val + "}";
    }

    private String[] array;
    private StringListDialog sd = new StringListDialog();
}
