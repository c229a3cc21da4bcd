/*
 * Adds two properties to the field element's bean properties: Choices, edited as a string array,
 * and SelectedItem, with no custom editor.
 */
package fendato.report.design.ide;

public class ChoiceElementBeanInfo extends FieldElementBeanInfo {
	public ChoiceElementBeanInfo() {
		addProperty("Choices", StringArrayPropertyEditor.class);
		addProperty("SelectedItem", null);
	}

	static Class classForName(String s) {
   		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException e) {
			// Rethrown as an unchecked error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
