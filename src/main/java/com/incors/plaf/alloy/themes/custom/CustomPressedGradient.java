/*
 * Builds the pressed gradient set for CustomBackgroundTheme. The base fill shades from 0.08 darker
 * than the owner theme's white color to that color itself, and the outline is the owner theme's
 * background color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class CustomPressedGradient extends TexturedColorSet
{

  private final CustomBackgroundTheme owner;

  public CustomPressedGradient(CustomBackgroundTheme ownerTheme)
  {
    super(CustomBackgroundTheme.themeOfInsetBase(ownerTheme)
        .getWhiteColor());
    owner = ownerTheme;
    // Taken before baseFill is replaced. Brightness 0.5 gives a 0.42 stop at 0. The plain color's stop
    // sits at 0.6, not 1.0.
    float[] primaryHsb =
        ColorUtil.rgbToHsb(baseFill.getRGB(), null);
    Color baseColor = baseFill;
    Color adjacentDarker = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, -0.08F);
    MultiStopGradient pressedButtonGradient = new MultiStopGradient(
        new Color[] {
            adjacentDarker, baseColor
        }, new float[] {
            0.0F, 0.6F
        });
    // Only baseFill and outlineColor are assigned; the hover, pressed and selected fields are left
    // as the superclass set them.
    baseFill = new TexturedColor(baseColor,
        pressedButtonGradient);
    outlineColor = CustomBackgroundTheme.themeOfInsetShadow(owner)
        .getBackgroundColor();
  }
}
