/*
 * Builds the glass tab painter from three five-stop gradients of fixed blue RGB colors, for the
 * base, hover and pressed states. All three share the stop positions 0, 0.07, 0.45, 0.8 and 1.0
 * and are textured over the scheme theme's white color. The constructor may then update the static
 * GlassBackgroundTheme.traceCount, which GlassButtonPainter reads when it is built.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class GlassTabPainter extends TexturedColorSet {
   private final GlassBackgroundTheme owner;

   public GlassTabPainter(GlassBackgroundTheme ownerTheme) {
      super(GlassBackgroundTheme.ownerHoverColors(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      // Local copy. When the shared painter count is nonzero it is incremented and written back,
      // so each such tab painter raises the static value by one.
      int traceCount = GlassBackgroundTheme.traceCount;
      // Read before baseFill is replaced, so base is the plain white color and not a gradient.
      Color base = super.baseFill;
      Color baseStop0 = new Color(175, 211, 255);
      Color baseStop1 = new Color(188, 227, 255);
      Color baseStop2 = new Color(123, 166, 229);
      Color baseStop3 = new Color(130, 217, 255);
      Color baseStop4 = new Color(122, 194, 255);
      Color hoverStop0 = new Color(165, 222, 255);
      Color hoverStop1 = new Color(177, 239, 255);
      Color hoverStop2 = new Color(118, 173, 234);
      Color hoverStop3 = new Color(127, 227, 255);
      Color hoverStop4 = new Color(118, 205, 255);
      Color pressedStop0 = new Color(174, 233, 255);
      Color pressedStop1 = new Color(166, 223, 255);
      Color pressedStop2 = new Color(121, 175, 234);
      Color pressedStop3 = new Color(122, 203, 255);
      Color pressedStop4 = new Color(124, 225, 255);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{baseStop0, baseStop1, baseStop2, baseStop3, baseStop4}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{hoverStop0, hoverStop1, hoverStop2, hoverStop3, hoverStop4}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      super.hoverFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{pressedStop0, pressedStop1, pressedStop2, pressedStop3, pressedStop4}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      super.pressedFill = new TexturedColor(base, mg);
      // bumps the scheme counter when the shared painter counter is set
      if (TexturedColorSet.count != 0) {
         ++traceCount;
         GlassBackgroundTheme.traceCount = traceCount;
      }

   }
}
