/*
 * Texture set for the Acid background: its constructor builds base, pressed and hover fills and
 * assigns them to fields inherited from TexturedColorSet. Each fill is a TexturedColor over the
 * owner's white color combined with a MultiStopGradient.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class AcidGradientTheme extends TexturedColorSet {
   private final AcidBackgroundTheme owner;

   public AcidGradientTheme(AcidBackgroundTheme owner) {
      super(AcidBackgroundTheme.getBaseColorTheme(owner).getWhiteColor());
      this.owner = owner;
      ColorUIResource background = AcidBackgroundTheme.getOwnColorTheme(owner).getWhiteColor();
      // The flag is read once before the gradients are built, so changing it later has no effect
      // on this instance.
      boolean trace = AcidBackgroundTheme.traceEnabled;
      Color color0 = new Color(224, 223, 215);
      Color color1 = new Color(187, 204, 170);
      Color color2 = new Color(145, 155, 115);
      Color color3 = new Color(150, 160, 95);
      Color color4 = new Color(215, 240, 143);
      Color color5 = new Color(188, 209, 133);
      Color color6 = new Color(154, 166, 95);
      Color color7 = new Color(154, 166, 95);
      Color color8 = new Color(190, 205, 135);
      Color color9 = new Color(215, 240, 163);
      Color color10 = new Color(155, 165, 120);
      Color color11 = new Color(160, 170, 105);
      Color color12 = new Color(223, 248, 140);
      // Each color array has the same length as its offset array (five, four and four), with
      // offsets rising from 0 to 1.
      MultiStopGradient gradient1 = new MultiStopGradient(new Color[]{color0, color1, color2, color3, color4}, new float[]{0.0F, 0.1F, 0.35F, 0.55F, 1.0F});
      this.baseFill = new TexturedColor(background, gradient1);
      // color6 and color7 are equal, so the stops at 0.35 and 0.55 of the pressed gradient share
      // one color.
      MultiStopGradient gradient2 = new MultiStopGradient(new Color[]{color5, color6, color7, color8}, new float[]{0.0F, 0.35F, 0.55F, 1.0F});
      this.pressedFill = new TexturedColor(background, gradient2);
      // color10 and color11 both sit at offset 0.45.
      MultiStopGradient gradient3 = new MultiStopGradient(new Color[]{color9, color10, color11, color12}, new float[]{0.0F, 0.45F, 0.45F, 1.0F});
      this.hoverFill = new TexturedColor(background, gradient3);
      if(trace) {
         ++TexturedColorSet.count;
      }

   }
}
