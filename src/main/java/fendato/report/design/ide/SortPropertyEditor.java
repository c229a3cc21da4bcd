/*
 * Supplies a choice editor for the sort property, passing five catalog labels and five sort
 * constants in matching order to the superclass constructor.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Property Editor for Sort Properties.
 */
public class SortPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public SortPropertyEditor() {	
        super(styleNames, styleOptions);
    }

    /**
     * Each label lines up with the constant at the same index below; the catalog keys are used
     * exactly as written.
     */
    static String[] styleNames = {Catalog.getString("Ascending sorting"), 
				  Catalog.getString("Dscending sorting"), 
				  Catalog.getString("No sorting"), 
				  Catalog.getString("Original sorting"),
				  Catalog.getString("Specified sorting")};
    static Object[] styleOptions = {
	    new Integer(StyleConstants.SORT_ASC), 
	    new Integer(StyleConstants.SORT_DESC),
            new Integer(StyleConstants.SORT_NONE), 
	    new Integer(StyleConstants.SORT_ORIGINAL),
	    new Integer(StyleConstants.SORT_SPECIFIED)};
}
