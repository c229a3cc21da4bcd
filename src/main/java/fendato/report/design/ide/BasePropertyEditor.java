package fendato.report.design.ide;

import java.beans.PropertyEditorSupport;

/**
 * BasePropertyEditor class performs conversion between predefined integer
 * constants and readable string descriptions.  The property values are
 * still the constants; the descriptions are what is displayed.
 */
public class BasePropertyEditor extends PropertyEditorSupport {
	/*
	 * BasePropertyEditor constructor.
	 */
	public BasePropertyEditor(String[] styleNames, Object[] styleOptions) {
        this.styleNames = styleNames;
		this.styleOptions = styleOptions;
	}

	/*
	 * Get this BasePropertyEditor as a text string.
	 */
	public String getAsText() {
		Object obj = getValue();
		
		// An empty or non-numeric string is shown as it is. A digit-only string is treated as an
		// option number, e.g. "2" matches Integer 2.
		if(obj instanceof String) {
			String str = (String) obj;

			if(str.length() == 0)
				return str;
			else {
				// a non-numeric string is shown as it is
				for(int i=0; i<str.length(); i++) {
					if(!Character.isDigit(str.charAt(i)))
						return str;
				}
			}
		}

		for(int i=0; i<styleOptions.length; i++) {
			// A digit string beyond int range makes the Integer constructor throw
			// NumberFormatException.
			if((obj instanceof String && styleOptions[i].equals(
				new Integer((String) obj))) || (obj instanceof Integer && styleOptions[i].equals(obj)))
				return styleNames[i];
		}

		// A value matching no option shows as empty text.
		return "";
	}
	
	/*
	 * Convert text to an internal value for this editor.
	 */
	public void setAsText(String s) {
		// Names match case-insensitively. Unknown text leaves the value unchanged.
		for(int i=0; i<styleNames.length; i++) {
			if(s.equalsIgnoreCase(styleNames[i]))
				setValue(styleOptions[i]);
		}
	}

 	/*
	 * Return the list of acceptable values as strings.
	 */
	public String[] getTags() {
		return styleNames;
	}

	private String[] styleNames;
	private Object[] styleOptions;
}
