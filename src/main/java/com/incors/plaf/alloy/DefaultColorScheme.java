/*
 * Supplies a BackgroundTheme's colors as ColorUIResource objects, most of them instances of Alloy
 * gradient classes that are given this scheme when built. Each such color is created on its first
 * request, stored in a field, and the same object is returned on later calls. Several getters only
 * forward to another getter and so return that getter's cached object. getThemeDefault is the one
 * getter that is not cached and reads from the wrapped AlloyColorTheme instead.
 */
package com.incors.plaf.alloy;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

public class DefaultColorScheme implements BackgroundTheme, Serializable {
    /**
     * Only getThemeDefault reads this; the gradient getters work without it.
     */
    protected AlloyColorTheme theme;
    /**
     * Each of these fields stays null until its getter first runs, and is then set once and reused
     * for the life of the scheme.
     */
    private ColorUIResource baseColor, focusColor, highlightColor;
    private ColorUIResource shadowColor, controlColor, controlLightColor;
    private ColorUIResource borderColor, accentColor, lightColor;
    private ColorUIResource selectionColor, disabledColor;


    /**
     * A null theme is accepted here but makes getThemeDefault throw a NullPointerException.
     */
    public DefaultColorScheme(AlloyColorTheme theme) {
        this.theme = theme;
    }

    /**
     * Lazy creation: the null check means the AlloyButtonGradients instance is built once, so
     * getDefaultColor and getPrimaryColor also return this same object.
     */
    public ColorUIResource getBaseColor() {
        if (baseColor == null) {
            baseColor = new AlloyButtonGradients(this);
        }
        return baseColor;
    }

    public ColorUIResource getDefaultColor() {
        return getBaseColor();
    }

    public ColorUIResource getPrimaryColor() {
        return getBaseColor();
    }

    public ColorUIResource getFocusColor() {
        if (focusColor == null) {
            focusColor = new AlloyShadowGradients(this);
        }
        return focusColor;
    }

    public ColorUIResource getHighlightColor() {
        if (highlightColor == null) {
            highlightColor = new AlloyFocusGradients(this);
        }
        return highlightColor;
    }

    /**
     * Forwards to getHighlightColor, so both return the one cached AlloyFocusGradients instance.
     */
    public ColorUIResource getDefaultHighlight() {
        return getHighlightColor();
    }

    public ColorUIResource getDefaultFocus() {
        return getFocusColor();
    }

    public ColorUIResource getShadowColor() {
        if (shadowColor == null) {
            shadowColor = new AlloyPressGradients(this);
        }
        return shadowColor;
    }

    public ColorUIResource getControlColor() {
        if (controlColor == null) {
            controlColor = new AlloyHoverGradients(this);
        }
        return controlColor;
    }

    public ColorUIResource getLightColor() {
        if (lightColor == null) {
            lightColor = new AlloyMenuGradients(this);
        }
        return lightColor;
    }

    /**
     * getDefaultLight and getLightDefault both forward to getLightColor and share its cached
     * object.
     */
    public ColorUIResource getDefaultLight() {
        return getLightColor();
    }

    public ColorUIResource getLightDefault() {
        return getLightColor();
    }

    public ColorUIResource getSelectionColor() {
        if (selectionColor == null) {
            selectionColor = new AlloyErrorGradients(this);
        }
        return selectionColor;
    }


    public ColorUIResource getDisabledColor() {
        if (disabledColor == null) {
            disabledColor = new AlloyWarningGradients(this);
        }
        return disabledColor;
    }


    /**
     * This builds its own AlloyHoverGradients, so it returns a different object from
     * getControlColor even though both use the same class.
     */
    public ColorUIResource getControlLightColor() {
        if (controlLightColor == null) {
            controlLightColor = new AlloyHoverGradients(this);
        }
        return controlLightColor;
    }

    /**
     * Not cached: each call asks the theme again, so changes to the theme's default color show up
     * here.
     */
    public ColorUIResource getThemeDefault() {
        return theme.getDefaultColorResource();
    }

    public ColorUIResource getAccentColor() {
        if (accentColor == null) {
            accentColor = new AlloySelectedTabGradients(this);
        }
        return accentColor;
    }

    /**
     * getAccentDefault and getAccentAlt both return the single object cached by getAccentColor.
     */
    public ColorUIResource getAccentDefault() {
        return getAccentColor();
    }

    public ColorUIResource getAccentAlt() {
        return getAccentColor();
    }

    public ColorUIResource getBorderColor() {
        if (borderColor == null) {
            borderColor = new AlloyTabGradients(this);
        }
        return borderColor;
    }
}
