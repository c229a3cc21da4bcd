package fendato.report.design.ide;

import fendato.util.Catalog;

/**
 * Property Editor for Frame Wrapping Solution.
 */
public class WrappingPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public WrappingPropertyEditor() {	
        super(styleNames, styleOptions);
    }

    /**
     * Names and values line up by index.
     */
    static String[] styleNames = {Catalog.getString("No Wrapping"), 
				  Catalog.getString("Wrapping Left"), 
				  Catalog.getString("Wrapping Right"), 
				  Catalog.getString("Wrapping Both"), 
				  Catalog.getString("Wrapping Top Bottom")};
    /**
     * The first four values follow their position. "Wrapping Top Bottom" jumps to 256.
     */
    static Object[] styleOptions = {
	    new Integer(0),
	    new Integer(1),
	    new Integer(2),
	    new Integer(3),
	    new Integer(256)};
}
