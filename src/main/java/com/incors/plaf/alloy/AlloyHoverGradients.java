package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyHoverGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyHoverGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getControlColor());
        this.palette = paletteArg;
        // This is read before baseFill is overwritten. It is both the flat colour and the
        // source of the two gradient ends.
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade12 = ColorUtil.mix(shadow, background, 12);
        // A two-stop gradient running from a light mix at 0 to a shade mix at 1, with no plain
        // background stop.
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{ColorUtil.mix(this.palette.theme.getHighlightColor(), background, 32), shade12}, new float[]{0.0f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        this.outlineColor = this.palette.theme.getBaseColor();
    }
}
