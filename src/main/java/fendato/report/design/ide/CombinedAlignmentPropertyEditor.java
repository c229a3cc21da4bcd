package fendato.report.design.ide;

import fendato.util.Catalog;

public class CombinedAlignmentPropertyEditor extends BasePropertyEditor {
	public CombinedAlignmentPropertyEditor() {
		super(styleNames, styleOptions);
	}
	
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
	 * Each constant pairs by index with the name at the same position. Reordering one array
	 * without the other changes the constant a name writes.
	 */
	static Object[] styleOptions = {
		new Integer(9),
		new Integer(17),
		new Integer(33),
		new Integer(65),
		new Integer(10),
		new Integer(18),
		new Integer(34),
		new Integer(66),
		new Integer(12),
		new Integer(20),
		new Integer(36),
		new Integer(68),
		new Integer(136),
		new Integer(144),
		new Integer(160),
		new Integer(192)
	};
}
