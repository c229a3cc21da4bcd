package fendato.report.design.ide;

public class ChoiceElementBeanInfo extends FieldElementBeanInfo {
	public ChoiceElementBeanInfo() {
		// The editor class is looked up by name once and then cached in the static field.
		addProperty("Choices",
			stringArrayPropertyEditorClass == null ?
			(stringArrayPropertyEditorClass = classForName("fendato.report.design.ide.StringArrayPropertyEditor")) : stringArrayPropertyEditorClass);
		addProperty("SelectedItem", null);
	}

	static Class stringArrayPropertyEditorClass;

	static Class classForName(String s) {
   		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException e) {
			// Turns the checked exception into an Error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
