/*
 * Offers the tiled and centered background layouts as a choice list. styleNames and styleOptions
 * are paired by position, so both must keep the same order.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

public class BackgroundLayoutPropertyEditor extends BasePropertyEditor {
	public BackgroundLayoutPropertyEditor() {
		super(styleNames, styleOptions);
	}
	
	static String[] styleNames = {
		Catalog.getString("Background Tiled"),
		Catalog.getString("Background Center")
	};
	static Object[] styleOptions = {
		new Integer(StyleConstants.BACKGROUND_TILED),
		new Integer(StyleConstants.BACKGROUND_CENTER)
	};
}
