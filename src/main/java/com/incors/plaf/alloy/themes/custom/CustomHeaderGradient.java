/*
 * Builds the header gradient set for CustomBackgroundTheme. The base fill is a two-stop gradient
 * from slightly lighter to slightly darker than the owner theme's white color, and the outline is
 * the owner theme's background color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class CustomHeaderGradient extends TexturedColorSet
{

  private final CustomBackgroundTheme owner;

  public CustomHeaderGradient(CustomBackgroundTheme ownerTheme)
  {
    super(CustomBackgroundTheme.themeOfHeaderBase(ownerTheme)
        .getWhiteColor());
    owner = ownerTheme;
    // Taken before baseFill is replaced. The spread is small: brightness 0.5 gives 0.53 at the top
    // stop and 0.48 at the bottom.
    float[] primaryHsb =
        ColorUtil.rgbToHsb(baseFill.getRGB(), null);
    Color softerBase = baseFill;
    Color adjacentDarker = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, -0.02F);
    Color adjacentLighter = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, 0.03F);
    // The lighter stop comes first, so the fill darkens from position 0 to position 1.
    MultiStopGradient buttonBackgroundGradient = new MultiStopGradient(
        new Color[] {
            adjacentLighter, adjacentDarker
        }, new float[] {
            0.0F, 1.0F
        });
    baseFill = new TexturedColor(softerBase,
        buttonBackgroundGradient);
    // Only the base fill and the outline are set here; the other inherited fills keep whatever the
    // superclass gave them.
    outlineColor = CustomBackgroundTheme.themeOfHeaderShadow(owner)
        .getBackgroundColor();
  }
}
