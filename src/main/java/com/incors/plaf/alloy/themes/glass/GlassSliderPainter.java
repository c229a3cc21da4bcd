/*
 * Builds the slider painter's fill set the same way as GlassScrollPainter, mixing the theme's
 * black and light colors into its white color for light, shade and accent tones. Only the gradient
 * order differs, and the selected fill is the plain base.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassSliderPainter extends TexturedColorSet {
   private final GlassBackgroundTheme owner;

   public GlassSliderPainter(GlassBackgroundTheme ownerTheme) {
      super(GlassBackgroundTheme.ownerFocusColors(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      ColorUIResource base = GlassBackgroundTheme.ownerTrackBase(ownerTheme).getWhiteColor();
      Color lightTint = GlassBackgroundTheme.ownerTrackLight(ownerTheme).getBlackColor();
      Color light = ColorUtil.mix(lightTint, base, 24);
      Color shadeTint = GlassBackgroundTheme.ownerTrackShade(ownerTheme).getBlackColor();
      Color shade = ColorUtil.mix(shadeTint, base, 48);
      Color accentTint = GlassBackgroundTheme.ownerTrackAccent(ownerTheme).getLightColor();
      Color accent = ColorUtil.mix(accentTint, base, 128);
      // Mirrors the scroll gradient: base moves to 1.0 and the accent to 0.1, so the accent sits
      // near the start instead of the end.
      MultiStopGradient mg = new MultiStopGradient(new Color[]{light, accent, light, shade, light, base}, new float[]{0.0F, 0.1F, 0.25F, 0.3F, 0.5F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      super.selectedFill = base;
      super.outlineColor = GlassBackgroundTheme.ownerTrackBorder(ownerTheme).getBackgroundColor();
   }
}
