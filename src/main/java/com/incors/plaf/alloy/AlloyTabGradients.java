/*
 * Builds tab fills from the control colour. The base fill shades from the plain colour, through a
 * light shadow mix (12) at 60%, to a stronger one (24) at the end. The hover fill uses the same
 * three colours with the middle stop at 70%. The selected fill is the plain colour with no
 * gradient, and the outline is the theme base colour.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyTabGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyTabGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getControlColor());
        this.palette = paletteArg;
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade12 = ColorUtil.mix(shadow, background, 12);
        Color shade24 = ColorUtil.mix(shadow, background, 24);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{background, shade12, shade24}, new float[]{0.0f, 0.6f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        this.selectedFill = background;
        this.outlineColor = this.palette.theme.getBaseColor();
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{background, shade12, shade24}, new float[]{0.0f, 0.7f, 1.0f});
        hoverFill = new TexturedColor(background, gradient2);
    }
}
