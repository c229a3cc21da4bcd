/*
 * Builds the three gradient fills used as the Bedouin background highlight. The constructor passes
 * the outer theme's white color to the superclass. It then reads the same color again as the
 * background under three five-stop gradients that share the stop positions 0, 0.2, 0.5, 0.8 and
 * 1.0, and stores them in the inherited base, pressed and hover fill fields.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class BedouinGradientTheme extends TexturedColorSet
{

  private final BedouinBackgroundTheme owner;

  public BedouinGradientTheme(BedouinBackgroundTheme outerTheme)
  {
    // The superclass call must come first, so the owner field cannot be used yet; the static
    // accessor reaches the theme instead.
    super(BedouinBackgroundTheme.getOuterColorTheme(
        outerTheme).getWhiteColor());
    owner = outerTheme;
    ColorUIResource background =
        BedouinBackgroundTheme.getOuterColorThemeAlt(
            owner).getWhiteColor();
    Color baseStop0 = new Color(187,197,204);
    Color baseStop1 = new Color(190,200,204);
    Color baseStop2 = new Color(180,188,190);
    Color baseStop3 = new Color(171,177,176);
    Color baseStop4 = new Color(161,165,161);
    Color pressedStop0 = new Color(175,180,179);
    Color pressedStop1 = new Color(181,188,189);
    Color pressedStop2 = new Color(186,193,195);
    Color pressedStop3 = new Color(191,199,202);
    Color pressedStop4 = new Color(197,206,211);
    Color hoverStop0 = new Color(195,205,212);
    Color hoverStop1 = new Color(198,207,213);
    Color hoverStop2 = new Color(185,192,194);
    Color hoverStop3 = new Color(174,179,178);
    Color hoverStop4 = new Color(165,168,163);
    // The base stops peak at stop 1 and then darken toward the end.
    MultiStopGradient baseGradient = new MultiStopGradient(
        new Color[] {
            baseStop0, baseStop1, baseStop2, baseStop3, baseStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    baseFill = new TexturedColor(background,
        baseGradient);
    // Unlike the base stops, these brighten steadily in every channel from first to last.
    MultiStopGradient pressedGradient = new MultiStopGradient(
        new Color[] {
            pressedStop0, pressedStop1, pressedStop2, pressedStop3, pressedStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    pressedFill = new TexturedColor(background,
        pressedGradient);
    // At each position the hover stop is lighter in every channel than the matching base stop, by
    // two to nine levels.
    MultiStopGradient hoverGradient = new MultiStopGradient(
        new Color[] {
            hoverStop0, hoverStop1, hoverStop2, hoverStop3, hoverStop4
        }, new float[] {
            0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        });
    hoverFill = new TexturedColor(background,
        hoverGradient);
    if (BedouinBackgroundTheme.depth != 0)
      TexturedColorSet.count++;
  }
}
