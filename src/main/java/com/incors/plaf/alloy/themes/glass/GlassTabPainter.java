package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class GlassTabPainter extends TexturedColorSet {
   private final GlassBackgroundTheme owner;

   /**
    * Tab fills: three five-stop gradients at the same positions (0, 0.07, 0.45, 0.8, 1.0), so the
    * states differ only in color.
    */
   public GlassTabPainter(GlassBackgroundTheme ownerTheme) {
      super(GlassBackgroundTheme.ownerHoverColors(ownerTheme).getWhiteColor());
      this.owner = ownerTheme;
      int traceCount = GlassBackgroundTheme.traceCount;
      // The plain light gray from the superclass, read before baseFill is replaced. It is the own
      // color of every fill below.
      Color base = super.baseFill;
      Color topEnd = new Color(175, 211, 255);
      Color greenAccent = new Color(188, 227, 255);
      Color upperBlueAccent = new Color(123, 166, 229);
      Color centerAccent = new Color(130, 217, 255);
      Color lowerBlueAccent = new Color(122, 194, 255);
      Color lowerBlueAccent2 = new Color(165, 222, 255);
      Color purpleAccent = new Color(177, 239, 255);
      Color orangeAccent = new Color(118, 173, 234);
      Color centerAccent2 = new Color(127, 227, 255);
      Color upperBlueAccent2 = new Color(118, 205, 255);
      Color upperBlueAccent3 = new Color(174, 233, 255);
      Color centerAccent3 = new Color(166, 223, 255);
      Color orangeAccent2 = new Color(121, 175, 234);
      Color lowerBlueAccent3 = new Color(122, 203, 255);
      Color bottomEnd = new Color(124, 225, 255);
      MultiStopGradient mg = new MultiStopGradient(new Color[]{topEnd, greenAccent, upperBlueAccent, centerAccent, lowerBlueAccent}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      super.baseFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{lowerBlueAccent2, purpleAccent, orangeAccent, centerAccent2, upperBlueAccent2}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      // Hover and pressed keep the base stop positions; only their colors change.
      super.hoverFill = new TexturedColor(base, mg);
      mg = new MultiStopGradient(new Color[]{upperBlueAccent3, centerAccent3, orangeAccent2, lowerBlueAccent3, bottomEnd}, new float[]{0.0F, 0.07F, 0.45F, 0.8F, 1.0F});
      super.pressedFill = new TexturedColor(base, mg);
      // bumps the scheme counter when the shared painter counter is set
      if (TexturedColorSet.count != 0) {
         ++traceCount;
         GlassBackgroundTheme.traceCount = traceCount;
      }

   }
}
