package com.incors.plaf.alloy;

import com.incors.plaf.alloy.themes.CustomFontTheme;

/**
 * The default theme, and the base of the other themes: a colour palette, the textured colours
 * built from it, and the fonts. Each part is created on first request.
 */
public class DefaultAlloyTheme {
    protected AlloyColorTheme colorTheme;
    protected BackgroundTheme backgroundTheme;
    protected AlloyFontTheme fontTheme;

    public AlloyColorTheme getColorTheme() {
        if (colorTheme == null) {
            colorTheme = new DefaultColorTheme();
        }
        return colorTheme;
    }

    public BackgroundTheme getBackgroundTheme() {
        if (backgroundTheme == null) {
            backgroundTheme = new DefaultColorScheme(getColorTheme());
        }
        return backgroundTheme;
    }

    /**
     * A theme given no font theme (or null) uses Tahoma, else Dialog, at 12 and 11 points.
     */
    public AlloyFontTheme getFontTheme() {
        if (fontTheme == null) {
            fontTheme = new CustomFontTheme(new String[] {"Tahoma", "Dialog"}, 12, 11);
        }
        return fontTheme;
    }
}
