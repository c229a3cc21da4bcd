/*
 * Offers four horizontal alignments as a choice list, handing display names and StyleConstants
 * values to BasePropertyEditor. The two arrays line up by index, so the name at each position
 * describes the value at that position.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

public class HorizontalAlignmentPropertyEditor extends BasePropertyEditor {
	public HorizontalAlignmentPropertyEditor() {
		super(styleNames, styleOptions);
	}

	/**
	 * Keep this order identical to styleOptions.
	 */
	static String[] styleNames = {
		Catalog.getString("Horizontal left"),
		Catalog.getString("Horizontal center"),
		Catalog.getString("Horizontal right"),
		Catalog.getString("Currency horizontal")
	};

	static Object[] styleOptions = {
		new Integer(StyleConstants.H_LEFT),
		new Integer(StyleConstants.H_CENTER),
		new Integer(StyleConstants.H_RIGHT),
		new Integer(StyleConstants.H_CURRENCY)
	};
}
