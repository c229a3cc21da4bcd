/*
 * Builds the scroll painter's fill set from the scheme theme's white color. The theme's black and
 * light colors are mixed into that base to get light, shade and accent tones, which form a
 * six-stop base gradient. The selected fill is the plain base, and the outline is the theme's
 * background color.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassScrollPainter extends TexturedColorSet {
   private final GlassBackgroundTheme owner;

   public GlassScrollPainter(GlassBackgroundTheme ownerTheme) {
      super(GlassBackgroundTheme.ownerScrollBase(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      ColorUIResource base = GlassBackgroundTheme.ownerScrollTrack(ownerTheme).getWhiteColor();
      Color lightTint = GlassBackgroundTheme.ownerScrollLight(ownerTheme).getBlackColor();
      Color light = ColorUtil.mix(lightTint, base, 24);
      Color shadeTint = GlassBackgroundTheme.ownerScrollShade(ownerTheme).getBlackColor();
      Color shade = ColorUtil.mix(shadeTint, base, 48);
      Color accentTint = GlassBackgroundTheme.ownerScrollAccent(ownerTheme).getLightColor();
      Color accent = ColorUtil.mix(accentTint, base, 128);
      // GlassSliderPainter uses the same tones with each stop at 1 minus its position here, e.g.
      // shade at 0.7 here and at 0.3 there.
      MultiStopGradient mg = new MultiStopGradient(new Color[]{base, light, shade, light, accent, light}, new float[]{0.0F, 0.5F, 0.7F, 0.75F, 0.9F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      super.selectedFill = base;
      super.outlineColor = GlassBackgroundTheme.ownerScrollBorder(ownerTheme).getBackgroundColor();
   }
}
