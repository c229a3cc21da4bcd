/*
 * Supplies a choice editor for vertical alignment, passing four catalog labels and four alignment
 * constants, listed in matching order, to the superclass constructor.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Vertical Alignment Property Editor.
 */
public class VerticalAlignmentPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public VerticalAlignmentPropertyEditor() {	
        super(styleNames, styleOptions);
    }

    static String[] styleNames = {Catalog.getString("Vertical top"), 
				  Catalog.getString("Vertical center"), 
				  Catalog.getString("Vertical bottom"),
				  Catalog.getString("Vertical baseline")};
    /**
     * Keep this order aligned with the labels above when adding a value.
     */
    static Object[] styleOptions = {
	new Integer(StyleConstants.V_TOP),
	new Integer(StyleConstants.V_CENTER),
	new Integer(StyleConstants.V_BOTTOM),
	new Integer(StyleConstants.V_BASELINE)};
}
