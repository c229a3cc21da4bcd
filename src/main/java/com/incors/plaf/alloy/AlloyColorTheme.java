package com.incors.plaf.alloy;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

/**
 * The plain palette of a theme. The boolean getters give a translucent colour, or with true the
 * same colour composited over the base hue (control, pressed, focused) or over the face (selected,
 * track, thumb). The no-argument getters below them derive the roles the gradients and the look
 * and feel ask for from the palette.
 */
public abstract class AlloyColorTheme implements Serializable {
    /**
     * Inert painting flag; zero in normal use.
     */
    public static int paintMode;

    public static ColorUIResource darkText = new ColorUIResource(0, 0, 0);
    public static ColorUIResource lightText = new ColorUIResource(255, 255, 255);
    public static ColorUIResource defaultColor = darkText;

    /** The base hue. */
    public abstract ColorUIResource getSeparatorColor();
    /** A darker shade of the base hue. */
    public abstract ColorUIResource getBorderColor();
    /** The face of panels and controls, the seed of the control gradients. */
    public abstract ColorUIResource getWhiteColor();
    public abstract ColorUIResource getInsetColor();
    /** Near white, for text areas and menus. */
    public abstract ColorUIResource getBackgroundColor();
    public abstract ColorUIResource getShadowColor();
    public abstract ColorUIResource getLightColor();
    public abstract ColorUIResource getBlackColor();
    public abstract ColorUIResource getControlColor(boolean blended);
    public abstract ColorUIResource getPressedControlColor(boolean blended);
    public abstract ColorUIResource getFocusedColor(boolean blended);
    public abstract ColorUIResource getSelectedColor(boolean blended);
    public abstract ColorUIResource getTrackColor(boolean blended);
    public abstract ColorUIResource getThumbColor(boolean blended);
    /** Text. */
    public abstract ColorUIResource getDefaultColor();
    /** Selection background. */
    public abstract ColorUIResource getHighlightColor();
    /** Border of fields and buttons. */
    public abstract ColorUIResource getFocusColor();
    /** Rollover and focus indicators. */
    public abstract ColorUIResource getAmber();
    /** Disabled text. */
    public abstract ColorUIResource getDisabledColor();

    public ColorUIResource getControlColor() {
        return getWhiteColor();
    }

    public ColorUIResource getActiveColor() {
        return getSeparatorColor();
    }

    public ColorUIResource getBaseColor() {
        return getBackgroundColor();
    }

    public ColorUIResource getMenuColor() {
        return getBackgroundColor();
    }

    /**
     * Selected menu items and active title bars take the base hue.
     */
    public ColorUIResource getMenuSelectionColor() {
        return getSeparatorColor();
    }

    public ColorUIResource getDefaultColorResource() {
        return getDefaultColor();
    }

    /**
     * Text on the base hue.
     */
    public ColorUIResource getDarkestColor() {
        return getDefaultColor();
    }
}
