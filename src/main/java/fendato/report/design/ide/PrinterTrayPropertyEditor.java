/*
 * Supplies a choice editor for the printer tray property: fourteen catalog labels and fourteen
 * tray constants, listed in matching order, go to the superclass constructor. Both arrays are
 * static, so the catalog is read once, when the class loads.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Property Editor for Printer Tray.
 */
public class PrinterTrayPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public PrinterTrayPropertyEditor() {	
        // Static fields can be passed here because they are set up before any instance exists.
        super(styleNames, styleOptions);
    }

    /**
     * The label at each index names the tray constant at the same index below, so adding or
     * reordering a tray means editing both arrays together.
     */
    static String[] styleNames = {Catalog.getString("Upper"), 
				  Catalog.getString("Onlyone"), 
				  Catalog.getString("Lower"),
				  Catalog.getString("Middle"), 
				  Catalog.getString("Manual"), 
				  Catalog.getString("Envelope"), 
				  Catalog.getString("Envmanual"), 
				  Catalog.getString("Auto"), 
				  Catalog.getString("Tractor"), 
				  Catalog.getString("Smallfmt"),
				  Catalog.getString("Largefmt"), 
				  Catalog.getString("Largecapacity"), 
				  Catalog.getString("Cassette"), 
				  Catalog.getString("Formsource")};
    static Object[] styleOptions = {new Integer(StyleConstants.BIN_UPPER),
				    new Integer(StyleConstants.BIN_ONLYONE),
				    new Integer(StyleConstants.BIN_LOWER),
				    new Integer(StyleConstants.BIN_MIDDLE),
				    new Integer(StyleConstants.BIN_MANUAL),
				    new Integer(StyleConstants.BIN_ENVELOPE),
				    new Integer(StyleConstants.BIN_ENVMANUAL),
				    new Integer(StyleConstants.BIN_AUTO),
				    new Integer(StyleConstants.BIN_TRACTOR),
				    new Integer(StyleConstants.BIN_SMALLFMT),
				    new Integer(StyleConstants.BIN_LARGEFMT),
				    new Integer(StyleConstants.BIN_LARGECAPACITY),
				    new Integer(StyleConstants.BIN_CASSETTE),
				    new Integer(StyleConstants.BIN_FORMSOURCE)};
}
