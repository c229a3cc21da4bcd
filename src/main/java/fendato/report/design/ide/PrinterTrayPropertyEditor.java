package fendato.report.design.ide;

import fendato.util.Catalog;

/**
 * Property Editor for Printer Tray.
 */
public class PrinterTrayPropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public PrinterTrayPropertyEditor() {	
        // The two arrays line up by position: each name sits at the same index as the value it
        // labels.
        super(styleNames, styleOptions);
    }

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
    /**
     * Both "Upper" and "Onlyone" carry 1. After 11 the values jump to 14 and 15.
     */
    static Object[] styleOptions = {new Integer(1), new Integer(1), 
				    new Integer(2), new Integer(3),
				    new Integer(4), new Integer(5), 
				    new Integer(6), new Integer(7), 
                                    new Integer(8), new Integer(9),
				    new Integer(10), new Integer(11), 
				    new Integer(14), new Integer(15)};
}
