/*
 * Builds the focus-state fill set for a CustomBackgroundTheme. The constructor seeds the inherited
 * fields from the focus base theme's white color, then replaces baseFill and selectedFill with
 * two-stop gradients. The outline is set from that theme's background color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class FocusGradientPainter extends TexturedColorSet {
   private final CustomBackgroundTheme owner;

   public FocusGradientPainter(CustomBackgroundTheme ownerTheme) {
      super(CustomBackgroundTheme.themeOfFocusBase(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      // Must run before baseFill is replaced below, while it still holds the plain white color
      // passed to super; adjustBrightness then darkens it by 0.12.
      float[] hsv = ColorUtil.rgbToHsb(super.baseFill.getRGB(), null);
      Color base = super.baseFill;
      Color shadow = CustomBackgroundTheme.adjustBrightness(ownerTheme, hsv, -0.12F);
      Color tipColor = CustomBackgroundTheme.themeOfFocusBase(ownerTheme).getSeparatorColor();
      float[] tipHsb = ColorUtil.rgbToHsb(tipColor.getRGB(), null);
      Color tipShade = CustomBackgroundTheme.adjustBrightness(ownerTheme, tipHsb, 0.12F);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{base, shadow}, new float[]{0.0F, 0.7F});
      super.baseFill = new TexturedColor(shadow, mg);
      mg = new MultiStopGradient(new Color[]{tipShade, tipColor}, new float[]{0.0F, 0.7F});
      super.selectedFill = new TexturedColor(tipColor, mg);
      super.outlineColor = CustomBackgroundTheme.themeOfFocusBase(ownerTheme).getBackgroundColor();
   }
}
