/*
 * Supplies a choice editor for the text box shape, pairing two catalog labels with the plain and
 * rounded rectangle constants in the same order and passing both to the superclass.
 */
package fendato.report.design.ide;

import fendato.report.StyleConstants;
import fendato.util.Catalog;

/**
 * Property Editor for TextBox Shape.
 */
public class TextBoxShapePropertyEditor extends BasePropertyEditor {
    /**
     * constructor.
     */
    public TextBoxShapePropertyEditor() {	
        super(styleNames, styleOptions);
    }

    static String[] styleNames = {Catalog.getString("Box Rectangle"), 
				  Catalog.getString("Box Rounded Rectangle")};
    static Object[] styleOptions = {
	    new Integer(StyleConstants.BOX_RECTANGLE),
	    new Integer(StyleConstants.BOX_ROUNDED_RECTANGLE)};
}
