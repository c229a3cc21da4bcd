package fendato.report.design.ide;

import fendato.report.internal.ReportLog;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * NumberPropertyEditor, property editor for a generic number property. 
 */

public class NumberPropertyEditor extends PropertyEditorSupport {

	/**
	* Property editors that support a custom editor should return true. The class
	* using the PropertyEditor should query this method and if true is returned 
	* should call getCustomEditor then add the returned instance of Component into
	* its GUI.
	*@return boolean of whether it supports a custom editor.
	*/
	public boolean supportsCustomEditor() {
		// Values are edited as text through getAsText and setAsText.
		return false;
	}

	/**
	* Number values are shown as text, not painted.
	*@return false.
	*/
	public boolean isPaintable()
	{
		return false;
	}

  /**
   * Generate a Java expression that creates a number of the same type
   * and value as the current value.
   */
	public String getJavaInitializationString() {
		// Null and Number types not listed here, such as BigDecimal, produce "new Integer(0)".
		Number number = (Number) getValue();

		if(number == null) {
			return "new Integer(0)";
		}
		else if (number instanceof Byte) {
			return "new Byte((byte) " + number.byteValue() + ")";
		}
		else if (number instanceof Double) {
			return "new Double(" + number.doubleValue() + ")";
		}
		else if (number instanceof Float) {
			return "new Float(" + number.floatValue() + ")";
		}
		else if (number instanceof Integer) {
			return "new Integer(" + number.intValue() + ")";
		}
		else if (number instanceof Long) {
			return "new Long(" + number.longValue() + "L)";
		}
		else if (number instanceof Short) {
			return "new Short((short) " + number.shortValue() + ")";
		}
		else {
			return "new Integer(0)";
		}
	}

  /**
   * No custom editor is provided.
   */
	public Component getCustomEditor(){
		return null;
	}

  /**
   * Numbers have no fixed set of tag values.
   *@return null.
   */
	public String[] getTags() {
		return null;
	}

	/**
	 * Null or empty input stores Integer 0. Input containing "." is parsed as a Double, for
	 * example "1.5" becomes 1.5, and anything else must be an int. Input like "1e5" or
	 * "3000000000" fails, is logged, and leaves the value unchanged.
	 */
	public void setAsText(String text) {
		try {
			if(text == null || text.equals("")) {
				setValue(new Integer(0));
			}
			else {
				// Floating point number
				if(text.indexOf(".") >= 0) {
					setValue(new Double(Double.parseDouble(text)));
				}
				else {
					setValue(new Integer(Integer.parseInt(text)));
				}
			}
		}
		catch(Exception e) {
			ReportLog.print("\"" + text + "\" is not a number");
		}
	}

	public String getAsText() {
		Object obj = getValue();
		// A null or non-Number value is shown as "0".
		Number num = new Integer("0");

		if(obj instanceof Number) {
			num = (Number) getValue();
		}

		return num.toString();
	}
}
