/*
 * Builds the hover-state fill set for a CustomBackgroundTheme from the hover base theme's
 * separator color. Three HSB shifts of that color feed the base, pressed and hover gradients, and
 * the outline comes from the hover shadow theme.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class HoverGradientPainter extends TexturedColorSet {
   private final CustomBackgroundTheme owner;

   public HoverGradientPainter(CustomBackgroundTheme ownerTheme) {
      super(CustomBackgroundTheme.themeOfHoverBase(ownerTheme).getSeparatorColor());
      this.owner = ownerTheme;
      // Read before baseFill is overwritten, so b is the plain separator color; lighter2 differs
      // from lighter only in its last factor, 1.15 against 1.1.
      Color b = super.baseFill;
      Color lighter = ColorUtil.shiftHsb(b, 0.0F, 1.0F, 0.0F, 1.0F, 0.03F, 1.1F);
      Color darker = ColorUtil.shiftHsb(b, 0.0F, 1.0F, 0.0F, 0.9F, -0.04F, 0.9F);
      Color lighter2 = ColorUtil.shiftHsb(b, 0.0F, 1.0F, 0.0F, 1.0F, 0.03F, 1.15F);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{b, lighter, darker}, new float[]{0.0F, 0.2F, 1.0F});
      super.baseFill = new TexturedColor(b, mg);
      // Runs the tones the other way, darker at 0 to b at 1.0, so pressed reads as the base fill
      // turned over.
      mg = new MultiStopGradient(new Color[]{darker, lighter, b}, new float[]{0.0F, 0.8F, 1.0F});
      super.pressedFill = new TexturedColor(b, mg);
      super.outlineColor = CustomBackgroundTheme.themeOfHoverShadow(ownerTheme).getBackgroundColor();
      mg = new MultiStopGradient(new Color[]{b, lighter2, darker}, new float[]{0.0F, 0.2F, 1.0F});
      super.hoverFill = new TexturedColor(b, mg);
   }
}
