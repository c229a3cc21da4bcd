/*
 * Builds three fills from the theme's active colour: a base fill, a pressed fill and a hover fill,
 * with the theme base colour as the outline. The base gradient goes from the plain colour, through
 * a highlight mix (48) at 20%, to a shadow mix (32) at the end. Hover differs from base only by a
 * stronger highlight mix (80).
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyFocusGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyFocusGradients(DefaultColorScheme paletteArg) {
        // Starts from the active colour; background is captured before baseFill is replaced.
        super(paletteArg.theme.getActiveColor());
        this.palette = paletteArg;
        Color background = this.baseFill;
        Color highlight = this.palette.theme.getHighlightColor();
        Color light48 = ColorUtil.mix(highlight, background, 48);
        Color shadow = this.palette.theme.getShadowColor();
        Color shade32 = ColorUtil.mix(shadow, background, 32);
        Color light80 = ColorUtil.mix(highlight, background, 80);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{background, light48, shade32}, new float[]{0.0f, 0.2f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        // The colours are reversed and the middle stop moves from 0.2 to 1 - 0.2 = 0.8, so the
        // highlight band keeps the same distance from the opposite edge.
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{shade32, light48, background}, new float[]{0.0f, 0.8f, 1.0f});
        pressedFill = new TexturedColor(background, gradient2);
        this.outlineColor = this.palette.theme.getBaseColor();
        MultiStopGradient gradient3 = new MultiStopGradient(new Color[]{background, light80, shade32}, new float[]{0.0f, 0.2f, 1.0f});
        hoverFill = new TexturedColor(background, gradient3);
    }
}
