/*
 * Builds the menu background fill and the menu selection fill from the theme's menu and
 * menu-selection colours. Each source colour is passed through ColorUtil.shiftHsb. Each gradient
 * runs from the source colour at 0.0 to the shifted copy at 0.9, and that shifted copy is also the
 * fill's flat colour, so the flat colour matches the gradient's end.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

class AlloyMenuGradients extends TexturedColorSet {
    private final DefaultColorScheme palette;

    public AlloyMenuGradients(DefaultColorScheme paletteArg) {
        super(paletteArg.theme.getMenuColor());
        this.palette = paletteArg;
        // This is read before baseFill is replaced. Both the menu and selection fills end at
        // 90% of the gradient.
        Color background = this.baseFill;
        Color adjusted = ColorUtil.shiftHsb(background, 0.0f, 1.0f, 0.0f, 1.0f, -0.1f, 0.9f);
        ColorUIResource selection = this.palette.theme.getMenuSelectionColor();
        // The selection colour is shifted with different last arguments (0.8, 0.0, 0.77) than the
        // menu background (1.0, -0.1, 0.9), so the two are adjusted independently.
        Color adjustedSelection = ColorUtil.shiftHsb(selection, 0.0f, 1.0f, 0.0f, 0.8f, 0.0f, 0.77f);
        MultiStopGradient gradient = new MultiStopGradient(new Color[]{background, adjusted}, new float[]{0.0f, 0.9f});
        this.baseFill = new TexturedColor(adjusted, gradient);
        MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{selection, adjustedSelection}, new float[]{0.0f, 0.9f});
        selectedFill = new TexturedColor(adjustedSelection, gradient2);
        this.outlineColor = this.palette.theme.getBaseColor();
    }
}
