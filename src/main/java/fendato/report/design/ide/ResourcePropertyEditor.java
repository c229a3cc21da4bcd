package fendato.report.design.ide;

import fendato.report.design.BrowseButton;
import fendato.util.internal.JTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property editor for resource property.
 */
public class ResourcePropertyEditor extends BaseCustomPropertyEditor {
    public ResourcePropertyEditor() {
	// The text field takes all extra width. The browse button keeps its preferred size.
	setLayout(new GridBagLayout());
	add(resTF, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
	    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	add(resB, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
	    GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	// The browse button writes its choice into resTF, which drives the document listener below.
	resB.setTextField(resTF);
	resB.setBrowseResource(true);
	// Every insert or removal re-reads the whole field and fires a change, so resource always
	// follows the field text.
	resTF.getDocument().addDocumentListener(new DocumentListener() {
	    public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	    }
	
	    public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	    }
	
	    public void changedUpdate(DocumentEvent event) {
		resource = resB.getTextField().getText();
		firePropertyChange();
	    }
	});
    }

    /**
     * Sets the client property.
     * @param obj the client property object.
     */
    public void setValue(Object obj) {
	// Any non-String value throws ClassCastException here.
	resource = (String)obj;

	// Null leaves the field text unchanged. Setting the text goes through the document listener,
	// which re-reads resource from the field and fires the change.
	if(resource != null) {
	    resTF.setText(resource);
	}
    }

    /**
     * Gets the client property.
     * @return the client property object.
     */
    public Object getValue() {
	return resource;
    }

    /**
     * Configure the property with a value from a text string.
     * @param str the string being set to the property.
     */
    public void setAsText(String str) {
	setValue(str);
    }

    /**
     * Gets property value as text. This method gets the property
     * value as text.
     */
    public String getAsText() {
	return resource;
    }

    /**
     * Gets the initialization string.
     */
    public String getJavaInitializationString() {
	return "new String()";
    }

    private String resource = null;
    private JTextField resTF = new JTextField2(25);
    private BrowseButton resB = new BrowseButton();
}
