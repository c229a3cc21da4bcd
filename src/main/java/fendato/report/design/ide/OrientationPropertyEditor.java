/*
 * Offers landscape and portrait as a choice, giving BasePropertyEditor display names and the
 * matching PageFormat constants in the same index order.
 */
package fendato.report.design.ide;

import fendato.util.Catalog;

import java.awt.print.PageFormat;

public class OrientationPropertyEditor extends BasePropertyEditor {
	public OrientationPropertyEditor() {
		super(styleNames, styleOptions);
	}

	static String[] styleNames = {
		Catalog.getString("Landscape"),
		Catalog.getString("Portrait")
	};

	static Object[] styleOptions = {
		new Integer(PageFormat.LANDSCAPE),
		new Integer(PageFormat.PORTRAIT)
	};
}
