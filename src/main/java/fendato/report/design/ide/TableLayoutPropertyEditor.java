/*
 * Supplies a choice editor for the table layout property, handing five catalog labels and five
 * table layout constants, in matching order, to the superclass constructor.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Table Layout Property Editor.
 */
public class TableLayoutPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public TableLayoutPropertyEditor() {	
        super(styleNames, styleOptions);
    }

    /**
     * The catalog is read once, when the class loads, so these labels stay fixed afterwards.
     */
    static String[] styleNames = {Catalog.getString("Table Fit Content"), 
				  Catalog.getString("Table Fit Page"), 
				  Catalog.getString("Table Equal Width"),
				  Catalog.getString("Table Fit Content One Table per Page"),
				  Catalog.getString("Table Fit Content Page")};
    static Object[] styleOptions = {
	    new Integer(StyleConstants.TABLE_FIT_CONTENT),
	    new Integer(StyleConstants.TABLE_FIT_PAGE),
	    new Integer(StyleConstants.TABLE_EQUAL_WIDTH),
	    new Integer(StyleConstants.TABLE_FIT_CONTENT_1PP),
	    new Integer(StyleConstants.TABLE_FIT_CONTENT_PAGE)};
}
