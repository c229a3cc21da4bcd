/*
 * Builds the selected-state fill set for a CustomBackgroundTheme. The selected base theme's white
 * color and two darker HSB shifts of it make three-stop gradients for the base and hover fills;
 * the middle stop moves from 0.6 to 0.7 between them.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class SelectedGradientPainter extends TexturedColorSet {
   private final CustomBackgroundTheme owner;

   public SelectedGradientPainter(CustomBackgroundTheme ownerTheme) {
      super(CustomBackgroundTheme.themeOfSelectedBase(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      Color base = super.baseFill;
      Color upper = ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.8F, -0.06F, 1.0F);
      Color lower = ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.7F, -0.1F, 1.0F);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{base, upper, lower}, new float[]{0.0F, 0.6F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      // Plain color, so selected areas get no gradient; the outline comes from the selected shadow
      // theme.
      super.selectedFill = base;
      super.outlineColor = CustomBackgroundTheme.themeOfSelectedShadow(ownerTheme).getBackgroundColor();
      mg = new MultiStopGradient(new Color[]{base, upper, lower}, new float[]{0.0F, 0.7F, 1.0F});
      super.hoverFill = new TexturedColor(base, mg);
   }
}
