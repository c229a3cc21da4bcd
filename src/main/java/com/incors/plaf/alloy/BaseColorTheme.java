/*
 * Supplies the light, black and text colours of a palette, leaving the hues to subclasses.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.ColorUIResource;

/**
 * Palette base with white, black and dark text filled in.
 */
public abstract class BaseColorTheme extends AlloyColorTheme {
    private static final ColorUIResource white = new ColorUIResource(255, 255, 255);
    private static final ColorUIResource black = new ColorUIResource(0, 0, 0);

    public ColorUIResource getLightColor() {
        return white;
    }

    public ColorUIResource getBlackColor() {
        return black;
    }

    /**
     * Reads the static field at each call, so reassigning AlloyColorTheme.darkText changes the
     * result.
     */
    public ColorUIResource getDefaultColor() {
        return darkText;
    }
}
