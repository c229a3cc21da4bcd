/*
 * Builds the glass button's fill set from fixed RGB gradients for the base, pressed, selected and
 * hover states, each textured over the scheme theme's white color. It also sets an outline from
 * the theme's background color and a glow gradient that fades into that outline. The constructor
 * ends by possibly incrementing the static painter counter, depending on
 * GlassBackgroundTheme.traceCount.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class GlassButtonPainter extends TexturedColorSet {
   private final GlassBackgroundTheme owner;

   public GlassButtonPainter(GlassBackgroundTheme ownerTheme) {
      super(GlassBackgroundTheme.ownerPrimaryColors(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      // Read once at the start, so a change to traceCount while this painter is being built does
      // not affect the check at the end.
      int traceCount = GlassBackgroundTheme.traceCount;
      ColorUIResource base = GlassBackgroundTheme.ownerSecondaryColors(ownerTheme).getWhiteColor();
      Color darkEdge = new Color(239, 243, 246);
      Color centerLight = new Color(255, 255, 255);
      Color upperMid = new Color(232, 235, 239);
      Color lowerMid = new Color(229, 233, 237);
      Color accentLight = new Color(255, 255, 255);
      Color pressedEdge = new Color(219, 223, 227);
      Color pressedLight = new Color(255, 255, 255);
      Color pressedUpperMid = new Color(226, 230, 234);
      Color pressedLowerMid = new Color(217, 221, 225);
      Color pressedAccent = new Color(217, 221, 225);
      Color innerEdge = new Color(255, 255, 255);
      Color hotEdge = new Color(213, 218, 222);
      Color litLight = new Color(255, 255, 255);
      Color litMid = new Color(217, 222, 227);
      Color litDarkMid = new Color(206, 211, 216);
      Color litDarkEdge = new Color(206, 211, 216);
      Color litInnerEdge = new Color(255, 255, 255);
      Color hoverTopLight = new Color(255, 255, 255);
      Color hoverMidLight = new Color(235, 239, 243);
      Color hoverMidDark = new Color(233, 236, 240);
      Color hoverBrightEdge = new Color(255, 255, 255);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{darkEdge, centerLight, upperMid, lowerMid, accentLight}, new float[]{0.0F, 0.13F, 0.25F, 0.5F, 0.8F});
      super.baseFill = new TexturedColor(base, mg);
      // Pressed and selected use the same six stop positions, 0 to 0.93, and differ only in their
      // colors; the hover gradient's first stop is at 0.15.
      mg = new MultiStopGradient(new Color[]{pressedEdge, pressedLight, pressedUpperMid, pressedLowerMid, pressedAccent, innerEdge}, new float[]{0.0F, 0.08F, 0.15F, 0.32F, 0.65F, 0.93F});
      super.pressedFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{hotEdge, litLight, litMid, litDarkMid, litDarkEdge, litInnerEdge}, new float[]{0.0F, 0.08F, 0.15F, 0.32F, 0.65F, 0.93F});
      super.selectedFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{hoverTopLight, hoverMidLight, hoverMidDark, hoverBrightEdge}, new float[]{0.15F, 0.25F, 0.49F, 0.78F});
      super.hoverFill = new TexturedColor(base, mg);
      // Must be set before the glow colors below, which mix with this outline and fade into it.
      super.outlineColor = GlassBackgroundTheme.ownerTertiaryColors(ownerTheme).getBackgroundColor();
      Color flashTint = GlassBackgroundTheme.ownerQuaternaryColors(ownerTheme).getBlackColor();
      // Mixes the theme's black color with the outline, at weight 20 as ColorUtil.mix defines it,
      // to give the glow's first stop at 0.2.
      Color flashDim = ColorUtil.mix(flashTint, super.outlineColor, 20);
      mg = new MultiStopGradient(new Color[]{flashDim, super.outlineColor}, new float[]{0.2F, 0.7F});
      super.glowFill = new TexturedColor(super.outlineColor, mg);
      // bumps the shared painter counter when the scheme counter is set
      if (traceCount != 0) {
         ++TexturedColorSet.count;
      }

   }
}
