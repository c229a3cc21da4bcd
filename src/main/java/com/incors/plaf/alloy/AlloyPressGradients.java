/*
 * Builds one base fill from the theme's active colour, with the theme base colour as the outline.
 * The gradient starts at the plain colour, lightens to a highlight mix (80) at 30% and ends at a
 * shadow mix (24). Unlike the button fill, its brightest band lies inside the gradient rather than
 * at an edge.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyPressGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyPressGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getActiveColor());
        this.palette = paletteArg;
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade24 = ColorUtil.mix(shadow, background, 24);
        Color light80 = ColorUtil.mix(this.palette.theme.getHighlightColor(), background, 80);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{background, light80, shade24}, new float[]{0.0f, 0.3f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        this.outlineColor = this.palette.theme.getBaseColor();
    }
}
