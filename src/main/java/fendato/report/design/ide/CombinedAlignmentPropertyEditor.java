/*
 * Offers sixteen alignment choices, each pairing a horizontal mode (left, center, right, currency)
 * with a vertical one (top, center, bottom, baseline). The stored value is the bitwise OR of the
 * two StyleConstants flags, and BasePropertyEditor maps labels to values by array position.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

public class CombinedAlignmentPropertyEditor extends BasePropertyEditor {
	public CombinedAlignmentPropertyEditor() {
		super(styleNames, styleOptions);
	}
	
	/**
	 * The horizontal mode varies slowest, so entry h*4+v holds each pair: Center Bottom is 1*4+2 =
	 * 6, the same slot in styleOptions.
	 */
	static String[] styleNames = {
		Catalog.getString("Left Top"),
		Catalog.getString("Left Center"),
		Catalog.getString("Left Bottom"),
		Catalog.getString("Left Baseline"),
		Catalog.getString("Center Top"),
		Catalog.getString("Center Center"),
		Catalog.getString("Center Bottom"),
		Catalog.getString("Center Baseline"),
		Catalog.getString("Right Top"),
		Catalog.getString("Right Center"),
		Catalog.getString("Right Bottom"),
		Catalog.getString("Right Baseline"),
		Catalog.getString("Currency Top"),
		Catalog.getString("Currency Center"),
		Catalog.getString("Currency Bottom"),
		Catalog.getString("Currency Baseline")
	};
	
	/**
	 * getAsText matches a stored value only if it equals one of these combinations exactly; any
	 * other value shows as an empty string.
	 */
	static Object[] styleOptions = {
		new Integer(StyleConstants.H_LEFT | StyleConstants.V_TOP),
		new Integer(StyleConstants.H_LEFT | StyleConstants.V_CENTER),
		new Integer(StyleConstants.H_LEFT | StyleConstants.V_BOTTOM),
		new Integer(StyleConstants.H_LEFT | StyleConstants.V_BASELINE),
		new Integer(StyleConstants.H_CENTER | StyleConstants.V_TOP),
		new Integer(StyleConstants.H_CENTER | StyleConstants.V_CENTER),
		new Integer(StyleConstants.H_CENTER | StyleConstants.V_BOTTOM),
		new Integer(StyleConstants.H_CENTER | StyleConstants.V_BASELINE),
		new Integer(StyleConstants.H_RIGHT | StyleConstants.V_TOP),
		new Integer(StyleConstants.H_RIGHT | StyleConstants.V_CENTER),
		new Integer(StyleConstants.H_RIGHT | StyleConstants.V_BOTTOM),
		new Integer(StyleConstants.H_RIGHT | StyleConstants.V_BASELINE),
		new Integer(StyleConstants.H_CURRENCY | StyleConstants.V_TOP),
		new Integer(StyleConstants.H_CURRENCY | StyleConstants.V_CENTER),
		new Integer(StyleConstants.H_CURRENCY | StyleConstants.V_BOTTOM),
		new Integer(StyleConstants.H_CURRENCY | StyleConstants.V_BASELINE)
	};
}
