package fendato.report.design.ide;

import fendato.util.Catalog;

public class OrientationPropertyEditor extends BasePropertyEditor {
	public OrientationPropertyEditor() {
		// Landscape maps to 0 and Portrait to 1. Both arrays share that order.
		super(styleNames, styleOptions);
	}

	static String[] styleNames = {
		Catalog.getString("Landscape"),
		Catalog.getString("Portrait")
	};

	static Object[] styleOptions = {
		new Integer(0),
		new Integer(1)
	};
}
