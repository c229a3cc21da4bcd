/*
 * Supplies one font per text role; AlloyLookAndFeel.initFontDefaults maps each role onto its
 * components' .font keys.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.FontUIResource;

/**
 * The fonts of a theme by role.
 */
public interface AlloyFontTheme {
    public FontUIResource getControlTextFont();

    public FontUIResource getSystemTextFont();

    public FontUIResource getUserTextFont();

    public FontUIResource getMenuTextFont();

    public FontUIResource getWindowTitleFont();

    public FontUIResource getSubTextFont();
}
