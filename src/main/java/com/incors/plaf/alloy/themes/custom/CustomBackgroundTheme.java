/*
 * Maps each background color request to a gradient set built from the wrapped color theme. Every
 * getter creates its set on first call, passing this object, and caches it in a field; several
 * getters return another getter's result. The gradient classes read the wrapped theme through the
 * static accessors, which all return the same inherited theme field. They also share the
 * brightness helper, which moves only the brightness of an HSB triple and clamps it to 0..1.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.DefaultColorScheme;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class CustomBackgroundTheme extends DefaultColorScheme
{

  // --- Frame gradient cache (from getBaseColor) ---
  private ColorUIResource baseColor;

  // --- Pressed gradient cache (from getFocusColor) ---
  private ColorUIResource focusColor;

  // --- Hover overlay gradient cache (from getHighlightColor) ---
  private ColorUIResource highlightColor;

  /**
   * Each of these caches starts null and is filled by its getter on first use.
   */
  private ColorUIResource lightColor;
  private ColorUIResource shadowColor;
  private ColorUIResource controlColor;
  private ColorUIResource controlLightColor;
  private ColorUIResource borderColor;
  private ColorUIResource accentColor;

  public CustomBackgroundTheme(AlloyColorTheme alloycolortheme)
  {
    super(alloycolortheme);
  }

  public ColorUIResource getBaseColor()
  {
    if (baseColor == null)
      baseColor = new CustomFrameGradient(this);
    return baseColor;
  }

  /**
   * getDefaultColor and getPrimaryColor both return the cached frame gradient, so all three
   * getters yield one object.
   */
  public ColorUIResource getDefaultColor()
  {
    return getBaseColor();
  }

  public ColorUIResource getPrimaryColor()
  {
    return getBaseColor();
  }

  public ColorUIResource getFocusColor()
  {
    if (focusColor == null)
      focusColor = new CustomPressedGradient(this);
    return focusColor;
  }

  public ColorUIResource getHighlightColor()
  {
    if (highlightColor == null)
      highlightColor = new HoverGradientPainter(this);
    return highlightColor;
  }

  /**
   * Returns the hover gradient cached by getHighlightColor.
   */
  public ColorUIResource getDefaultHighlight()
  {
    return getHighlightColor();
  }

  public ColorUIResource getLightColor()
  {
    if (lightColor == null)
      lightColor = new FocusGradientPainter(this);
    return lightColor;
  }

  public ColorUIResource getShadowColor()
  {
    if (shadowColor == null)
      shadowColor = new CustomTertiaryGradient(this);
    return shadowColor;
  }

  public ColorUIResource getControlColor()
  {
    if (controlColor == null)
      controlColor = new CustomHeaderGradient(this);
    return controlColor;
  }

  /**
   * Builds its own CustomHeaderGradient rather than reusing the one in controlColor, so the two
   * getters return separate but equally built objects.
   */
  public ColorUIResource getControlLightColor()
  {
    if (controlLightColor == null)
      controlLightColor = new CustomHeaderGradient(this);
    return controlLightColor;
  }

  public ColorUIResource getAccentColor()
  {
    if (accentColor == null)
      accentColor = new PressedGradientPainter(this);
    return accentColor;
  }

  /**
   * getAccentDefault and getAccentAlt both return the single pressed gradient cached by
   * getAccentColor.
   */
  public ColorUIResource getAccentDefault()
  {
    return getAccentColor();
  }

  public ColorUIResource getAccentAlt()
  {
    return getAccentColor();
  }

  public ColorUIResource getBorderColor()
  {
    if (borderColor == null)
      borderColor = new SelectedGradientPainter(this);
    return borderColor;
  }

  // --- Brightness adjustment helper ---
  private Color adjustBrightness(float[] facePrimaryHsb, float adjustment)
  {
    // Hue and saturation pass through unchanged; only index 2 moves. Brightness 0.95 with
    // adjustment 0.12 gives 1.07, which is clamped to 1.0; 0.05 with -0.1 gives -0.05, which is
    // clamped to 0.
    float brightness = facePrimaryHsb[2] + adjustment;
    if (brightness > 1.0F)
      brightness = 1.0F;
    if (brightness < 0.0F)
      brightness = 0.0F;
    // The caller's array is only read, so one HSB array can be passed for several adjustments in a
    // row.
    int newRgb = ColorUtil.hsbToRgb(
        facePrimaryHsb[0],
        facePrimaryHsb[1],
        brightness);
    return new Color(newRgb);
  }

  // --- Theme accessors for the gradient classes ---
  static AlloyColorTheme themeOfFrameBase(CustomBackgroundTheme outer)
  {
    // Every themeOf accessor returns the same inherited theme field, so which one a gradient class
    // calls makes no difference to the result.
    return outer.theme;
  }

  static AlloyColorTheme themeOfFrameShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfInsetBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfInsetShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfSelectedBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfSelectedShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfPressedBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfPressedShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfHoverBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfHoverShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfFocusBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfHeaderBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfHeaderShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfTertiaryBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfTertiaryShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfBorderBase(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  static AlloyColorTheme themeOfBorderShadow(CustomBackgroundTheme outer)
  {
    return outer.theme;
  }

  // --- Call brightness adjustment (for the gradient classes) ---
  static Color adjustBrightness(CustomBackgroundTheme outer,
      float[] hsb, float adjustment)
  {
    // Static entry point for the gradient classes, forwarding to the private helper on the given
    // owner; outer must be non-null.
    return outer.adjustBrightness(hsb, adjustment);
  }
}
