/*
 * Offers the no-break and breakable painter layouts as a choice, pairing each display name with
 * the StyleConstants value at the same index.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

public class PainterLayoutPropertyEditor extends BasePropertyEditor {
	public PainterLayoutPropertyEditor() {
		super(styleNames, styleOptions);
	}

	static String[] styleNames = {
		Catalog.getString("No Break"),
		Catalog.getString("Breakable")
	};

	static Object[] styleOptions = {
		new Integer(StyleConstants.PAINTER_NON_BREAK),
		new Integer(StyleConstants.PAINTER_BREAKABLE)
	};
}
