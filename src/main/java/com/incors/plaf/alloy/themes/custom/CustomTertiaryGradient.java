/*
 * Builds the tertiary gradient set for CustomBackgroundTheme from the owner theme's separator
 * color rather than its white color, with the owner theme's background color as the outline.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class CustomTertiaryGradient extends TexturedColorSet
{

  private final CustomBackgroundTheme owner;

  public CustomTertiaryGradient(CustomBackgroundTheme ownerTheme)
  {
    // In CustomColorTheme the separator color is the base argument.
    super(CustomBackgroundTheme.themeOfHoverShadow(ownerTheme)
        .getSeparatorColor());
    owner = ownerTheme;
    float[] primaryHsb =
        ColorUtil.rgbToHsb(baseFill.getRGB(), null);
    Color baseColor = baseFill;
    Color adjacentDarker = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, -0.1F);
    Color adjacentLighter = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, 0.1F);
    // Plain color at 0, 0.1 lighter at 0.3 and 0.1 darker at 1: brightness 0.5 gives 0.5, 0.6 and
    // 0.4.
    MultiStopGradient buttonGradient = new MultiStopGradient(
        new Color[] {
            baseColor, adjacentLighter, adjacentDarker
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
    baseFill = new TexturedColor(baseColor, buttonGradient);
    outlineColor = CustomBackgroundTheme.themeOfFocusBase(owner)
        .getBackgroundColor();
  }
}
