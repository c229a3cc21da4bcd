/*
 * Builds the pressed-state fill set for a CustomBackgroundTheme. Two darker HSB shifts of the
 * pressed base theme's white color form the base and hover gradients, which differ only in where
 * the first stop sits, 0.4 against 0.5.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class PressedGradientPainter extends TexturedColorSet {
   private final CustomBackgroundTheme owner;

   public PressedGradientPainter(CustomBackgroundTheme ownerTheme) {
      super(CustomBackgroundTheme.themeOfPressedBase(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      Color base = super.baseFill;
      Color upper = ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.8F, -0.04F, 1.0F);
      Color lower = ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.7F, -0.12F, 1.0F);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{upper, lower}, new float[]{0.4F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      // The selected fill is the plain color, with no gradient.
      super.selectedFill = base;
      super.outlineColor = CustomBackgroundTheme.themeOfPressedShadow(ownerTheme).getBackgroundColor();
      mg = new MultiStopGradient(new Color[]{upper, lower}, new float[]{0.5F, 1.0F});
      super.hoverFill = new TexturedColor(base, mg);
   }
}
