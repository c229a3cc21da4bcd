/*
 * Builds error-state fills from fixed reds and reads only the shadow colour from the theme. A
 * pale-red base fill and a full-red selected fill each run from the light colour at 0.0 to its
 * shadow mix (32) at 0.7, and each uses that shaded end as its flat colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyErrorGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyErrorGradients(DefaultColorScheme paletteArg) {
        super(Color.red);
        this.palette = paletteArg;
        Color red = Color.red;
        Color redShade = ColorUtil.mix(this.palette.theme.getShadowColor(), red, 32);
        Color lightRed = new Color(236, 150, 150);
        Color lightRedShade = ColorUtil.mix(this.palette.theme.getShadowColor(), lightRed, 32);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{lightRed, lightRedShade}, new float[]{0.0f, 0.7f});
        // The flat colour is the shaded end of the gradient. outlineColor is left as the superclass
        // constructor set it.
        this.baseFill = new TexturedColor(lightRedShade, gradient);
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{red, redShade}, new float[]{0.0f, 0.7f});
        // Only baseFill and selectedFill are replaced here. No hover or pressed fill is built for
        // this set.
        selectedFill = new TexturedColor(redShade, gradient2);
    }
}
