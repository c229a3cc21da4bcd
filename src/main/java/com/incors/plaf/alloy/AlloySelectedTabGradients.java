package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloySelectedTabGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloySelectedTabGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getControlColor());
        this.palette = paletteArg;
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade32 = ColorUtil.mix(shadow, background, 32);
        // Plain background up to 40%, then shading to shade32 at the end.
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{background, shade32}, new float[]{0.4f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        // The untextured background remains available for flat painting.
        this.selectedFill = background;
        this.outlineColor = this.palette.theme.getBaseColor();
        // Same colours as baseFill, but the shading starts later, at 50%.
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{background, shade32}, new float[]{0.5f, 1.0f});
        hoverFill = new TexturedColor(background, gradient2);
    }
}
