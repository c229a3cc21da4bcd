package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyShadowGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyShadowGradients(DefaultColorScheme paletteArg) {
        // Starts from the control colour; baseFill is read as the background before it is
        // replaced below.
        super(paletteArg.theme.getControlColor());
        this.palette = paletteArg;
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade24 = ColorUtil.mix(shadow, background, 24);
        // The shade fades into the plain background by 60%, and the remaining 40% stays plain
        // background.
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{shade24, background}, new float[]{0.0f, 0.6f});
        this.baseFill = new TexturedColor(background, gradient);
        this.outlineColor = this.palette.theme.getBaseColor();
    }
}
