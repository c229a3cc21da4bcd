/*
 * Supplies a choice editor for frame wrapping, passing five catalog labels and five wrapping
 * constants in matching order to the superclass constructor.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Property Editor for Frame Wrapping Solution.
 */
public class WrappingPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public WrappingPropertyEditor() {	
        // Static arrays can be used here since they are set up before any instance exists.
        super(styleNames, styleOptions);
    }

    static String[] styleNames = {Catalog.getString("No Wrapping"), 
				  Catalog.getString("Wrapping Left"), 
				  Catalog.getString("Wrapping Right"), 
				  Catalog.getString("Wrapping Both"), 
				  Catalog.getString("Wrapping Top Bottom")};
    static Object[] styleOptions = {
	    new Integer(StyleConstants.WRAP_NONE),
	    new Integer(StyleConstants.WRAP_LEFT),
	    new Integer(StyleConstants.WRAP_RIGHT),
	    new Integer(StyleConstants.WRAP_BOTH),
	    new Integer(StyleConstants.WRAP_TOP_BOTTOM)};
}
