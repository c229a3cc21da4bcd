/*
 * Builds the button fill set from the theme's control colour. It sets normal, hover, pressed and
 * selected fills, and each pairs that colour with a MultiStopGradient inside a TexturedColor. The
 * theme base colour supplies the outline and a glow fill. Hover uses stronger highlight and shadow
 * mixes than the normal fill, and pressed is the normal fill mirrored end to end. Each
 * construction can also raise the shared DesignFlags.state counter.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyButtonGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyButtonGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getControlColor());
        this.palette = paletteArg;
        // This must be read before baseFill is replaced below, because every gradient here
        // derives from it.
        Color background = this.baseFill;
        Color shadow = this.palette.theme.getShadowColor();
        Color shade32 = ColorUtil.mix(shadow, background, 32);
        Color light128 = ColorUtil.mix(this.palette.theme.getHighlightColor(), background, 128);
        Color light160 = ColorUtil.mix(this.palette.theme.getHighlightColor(), background, 160);
        Color shade40 = ColorUtil.mix(shadow, background, 40);
        Color shade24 = ColorUtil.mix(shadow, background, 24);
        Color shade64 = ColorUtil.mix(shadow, background, 64);
        // The highlight sits at the start edge (0.0), the plain control colour at 30% and the
        // shadow mix at the far end (1.0).
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{light128, background, shade32}, new float[]{0.0f, 0.3f, 1.0f});
        this.baseFill = new TexturedColor(background, gradient);
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{light160, background, shade40}, new float[]{0.0f, 0.3f, 1.0f});
        hoverFill = new TexturedColor(background, gradient2);
        // This mirrors the normal gradient: the colours are reversed and the middle stop moves
        // from 0.3 to 1 - 0.3 = 0.7, so the plain band stays at the same distance from the
        // opposite edge.
        MultiStopGradient gradient3 = new MultiStopGradient(new Color[]{shade32, background, light128}, new float[]{0.0f, 0.7f, 1.0f});
        pressedFill = new TexturedColor(background, gradient3);
        // The selected fill has no plain-colour stop and runs only between two shadow mixes, 64 at
        // the start and 24 at the end.
        MultiStopGradient gradient4 = new MultiStopGradient(new Color[]{shade64, shade24}, new float[]{0.0f, 1.0f});
        selectedFill = new TexturedColor(background, gradient4);
        Color base = this.palette.theme.getBaseColor();
        this.outlineColor = base;
        Color baseShade20 = ColorUtil.mix(shadow, base, 20);
        // The first stop is at 0.2, not 0.0, and the last is at 0.7, so the colours change only
        // within that span.
        MultiStopGradient gradient5 = new MultiStopGradient(new Color[]{baseShade20, base}, new float[]{0.2f, 0.7f});
        this.glowFill = new TexturedColor(base, gradient5);
        // Each construction while TexturedColorSet.count is nonzero raises DesignFlags.state by
        // one. The handlers in this package branch on whether that value is zero.
        if (TexturedColorSet.count != 0) {
            DesignFlags.state++;
        }
    }
}
