package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * Textured gradient fills for the Bedouin background. Every fill overlays the owner color theme's
 * white color, which the superclass is also seeded with.
 */
class BedouinGradientTheme extends TexturedColorSet
{

  private final BedouinBackgroundTheme owner;

  public BedouinGradientTheme(BedouinBackgroundTheme outerTheme)
  {
    super(BedouinBackgroundTheme.getOuterColorTheme(
        outerTheme).getWhiteColor());
    owner = outerTheme;
    ColorUIResource alloyHoverOverlay =
        BedouinBackgroundTheme.getOuterColorThemeAlt(
            owner).getWhiteColor();
    Color alloyHoverHighlight = new Color(187,197,204);
    Color hoverStop1 = new Color(190,200,204);
    Color hoverStop2 = new Color(180,188,190);
    Color hoverStop3 = new Color(171,177,176);
    Color hoverStop4 = new Color(161,165,161);
    Color accentStop0 = new Color(175,180,179);
    Color accentStop1 = new Color(181,188,189);
    Color accentStop2 = new Color(186,193,195);
    Color accentStop3 = new Color(191,199,202);
    Color accentStop4 = new Color(197,206,211);
    Color lightStop0 = new Color(195,205,212);
    Color lightStop1 = new Color(198,207,213);
    Color lightStop2 = new Color(185,192,194);
    Color lightStop3 = new Color(174,179,178);
    Color lightStop4 = new Color(165,168,163);
    // Colors pair with the fraction array by index. All three gradients use stops 0, 0.2, 0.5, 0.8
    // and 1.0, so each keeps five colors.
    MultiStopGradient alloyHoverGradient = new MultiStopGradient(
        new Color[] {
            alloyHoverHighlight, hoverStop1, hoverStop2, hoverStop3, hoverStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    baseFill = new TexturedColor(alloyHoverOverlay,
        alloyHoverGradient);
    // Unlike the hover stops, these brighten steadily in every channel from first to last.
    MultiStopGradient alloyHoverGradientAlt = new MultiStopGradient(
        new Color[] {
            accentStop0, accentStop1, accentStop2, accentStop3, accentStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    pressedFill = new TexturedColor(alloyHoverOverlay,
        alloyHoverGradientAlt);
    // These peak at the second stop and then darken toward the end.
    MultiStopGradient pressedGroupOverlayGradient = new MultiStopGradient(
        new Color[] {
            lightStop0, lightStop1, lightStop2, lightStop3, lightStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    hoverFill = new TexturedColor(alloyHoverOverlay,
        pressedGroupOverlayGradient);
    if (BedouinBackgroundTheme.depth != 0)
      TexturedColorSet.count++;
  }
}
