/*
 * Builds the frame gradient set for CustomBackgroundTheme from the owner theme's white color. The
 * constructor derives four brightness variants and two HSB shifts of that plain color. It then
 * fills the inherited base, hover, pressed and selected fields with gradients over that color, and
 * adds a glow fill over the owner theme's background color.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.TexturedColorSet;

import java.awt.Color;

class CustomFrameGradient extends TexturedColorSet
{

  private final CustomBackgroundTheme owner;

  public CustomFrameGradient(CustomBackgroundTheme ownerTheme)
  {
    // The owner is reached through the static accessor because instance fields cannot be used
    // before the superclass call completes.
    super(CustomBackgroundTheme.themeOfFrameBase(ownerTheme)
        .getWhiteColor());
    boolean flag = CustomThemeFactory.toggle;
    owner = ownerTheme;
    // Read from baseFill before baseFill is reassigned below. At brightness 0.5 the stops are: darker 0.4,
    // mid 0.58, lighter 0.62, tertiaryDark 0.38. Each is clamped to 0..1.
    float[] primaryHsb =
        ColorUtil.rgbToHsb(baseFill.getRGB(), null);
    Color baseColor = baseFill;
    Color adjacentDarker = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, -0.1F);
    Color mid = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, 0.08F);
    Color adjacentLighter = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, 0.12F);
    Color tertiaryDark = CustomBackgroundTheme.adjustBrightness(
        owner, primaryHsb, -0.12F);
    // Both shifts start from the plain color and differ in two arguments; darkestPressed goes
    // first in the selected gradient.
    Color darkContrastLight = ColorUtil.shiftHsb(baseColor,
        0.0F,
        1.0F,
        0.0F,
        0.7F,
        -0.12F,
        1.0F);
    Color darkestPressed = ColorUtil.shiftHsb(baseColor,
        0.0F,
        1.0F,
        0.0F,
        0.6F,
        -0.24F,
        1.0F);
    // The lighter mid is at the top, the plain color at 0.3 and the darker variant at the bottom;
    // the pressed gradient below mirrors this, with the plain color at 0.7.
    MultiStopGradient insetGradient = new MultiStopGradient(
        new Color[] {
            mid, baseColor, adjacentDarker
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
    // baseFill now holds the textured color. The gradients below use the local baseColor, which still
    // holds the plain color.
    baseFill = new TexturedColor(baseColor, insetGradient);
    MultiStopGradient controlShadowGradient = new MultiStopGradient(
        new Color[] {
            adjacentLighter, baseColor, tertiaryDark
        }, new float[] {
            0.0F, 0.3F, 1.0F
        });
    hoverFill = new TexturedColor(baseColor,
        controlShadowGradient);
    MultiStopGradient controlGradient = new MultiStopGradient(
        new Color[] {
            adjacentDarker, baseColor, mid
        }, new float[] {
            0.0F, 0.7F, 1.0F
        });
    pressedFill = new TexturedColor(baseColor, controlGradient);
    MultiStopGradient controlShadowGradientAlt = new MultiStopGradient(
        new Color[] {
            darkestPressed, darkContrastLight
        }, new float[] {
            0.0F, 1.0F
        });
    selectedFill = new TexturedColor(baseColor,
        controlShadowGradientAlt);
    outlineColor = CustomBackgroundTheme.themeOfFrameShadow(owner)
        .getBackgroundColor();
    // A fresh HSB array is taken from the outline color and lowered by 0.1 to give the first glow
    // stop.
    Color faceShadow = CustomBackgroundTheme.adjustBrightness(
        owner, ColorUtil.rgbToHsb(outlineColor.getRGB(), null), -0.1F);
    // The stops sit at 0.2 and 0.7 rather than spanning 0 to 1.
    MultiStopGradient controlShadowShadowGradient = new MultiStopGradient(
        new Color[] {
            faceShadow, outlineColor
        }, new float[] {
            0.2F, 0.7F
        });
    glowFill = new TexturedColor(outlineColor,
        controlShadowShadowGradient);
    if (TexturedColorSet.count == 0)
      return;
    CustomThemeFactory.toggle = !flag;
  }
}
