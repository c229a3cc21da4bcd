/*
 * Builds warning-state fills from fixed yellows and uses the theme only for its shadow colour. A
 * pale-yellow base fill and a stronger-yellow selected fill each run from the colour at 0.0 to its
 * shadow mix (32) at 0.7. Each uses that shaded end as its flat colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyWarningGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyWarningGradients(DefaultColorScheme paletteArg) {
        // The colour passed to super is not used as a stop in either gradient built below.
        super(new Color(238, 228, 108));
        this.palette = paletteArg;
        Color paleYellow = new Color(234, 216, 132);
        Color paleYellowShade = ColorUtil.mix(this.palette.theme.getShadowColor(), paleYellow, 32);
        Color yellow = new Color(255, 214, 25);
        Color yellowShade = ColorUtil.mix(this.palette.theme.getShadowColor(), yellow, 32);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{paleYellow, paleYellowShade}, new float[]{0.0f, 0.7f});
        this.baseFill = new TexturedColor(paleYellowShade, gradient);
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{yellow, yellowShade}, new float[]{0.0f, 0.7f});
        selectedFill = new TexturedColor(yellowShade, gradient2);
    }
}
