package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.DefaultColorScheme;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * Background scheme whose gradients are created on first request and cached per field, all derived
 * from the color theme given to the constructor.
 */
class CustomBackgroundTheme extends DefaultColorScheme
{

  // --- Frame gradient cache (from getBaseColor) ---
  private ColorUIResource faceCache;

  // --- Pressed gradient cache (from getFocusColor) ---
  private ColorUIResource lightCache;

  // --- Hover overlay gradient cache (from getHighlightColor) ---
  private ColorUIResource shadowCache;

  private ColorUIResource selectionCache;
  private ColorUIResource borderCache;
  private ColorUIResource focusCache;
  private ColorUIResource insetCache;
  private ColorUIResource hoverCache;
  private ColorUIResource pressedCache;

  public CustomBackgroundTheme(AlloyColorTheme alloycolortheme)
  {
    super(alloycolortheme);
  }

  public ColorUIResource getBaseColor()
  {
    // getDefaultColor and getPrimaryColor return this same cached instance.
    if (faceCache == null)
      faceCache = new CustomFrameGradient(this);
    return faceCache;
  }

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
    if (lightCache == null)
      lightCache = new CustomPressedGradient(this);
    return lightCache;
  }

  public ColorUIResource getHighlightColor()
  {
    // getDefaultHighlight delegates here, so both names return one hover gradient.
    if (shadowCache == null)
      shadowCache = new HoverGradientPainter(this);
    return shadowCache;
  }

  public ColorUIResource getDefaultHighlight()
  {
    return getHighlightColor();
  }

  public ColorUIResource getLightColor()
  {
    if (selectionCache == null)
      selectionCache = new FocusGradientPainter(this);
    return selectionCache;
  }

  public ColorUIResource getShadowColor()
  {
    if (borderCache == null)
      borderCache = new CustomTertiaryGradient(this);
    return borderCache;
  }

  public ColorUIResource getControlColor()
  {
    // getControlColor and getControlLightColor each cache their own CustomHeaderGradient. The
    // colors are equal, but the objects are separate.
    if (focusCache == null)
      focusCache = new CustomHeaderGradient(this);
    return focusCache;
  }

  public ColorUIResource getControlLightColor()
  {
    if (insetCache == null)
      insetCache = new CustomHeaderGradient(this);
    return insetCache;
  }

  public ColorUIResource getAccentColor()
  {
    // getAccentDefault and getAccentAlt share this instance.
    if (pressedCache == null)
      pressedCache = new PressedGradientPainter(this);
    return pressedCache;
  }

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
    if (hoverCache == null)
      hoverCache = new SelectedGradientPainter(this);
    return hoverCache;
  }

  // --- Brightness adjustment helper ---
  private Color adjustBrightness(float[] facePrimaryHsb, float adjustment)
  {
    // Same clamp as in CustomColorTheme. For example, 0.95 plus 0.12 is capped at 1.0.
    float brightness = facePrimaryHsb[2] + adjustment;
    if (brightness > 1.0F)
      brightness = 1.0F;
    if (brightness < 0.0F)
      brightness = 0.0F;
    int newRgb = ColorUtil.hsbToRgb(
        facePrimaryHsb[0],
        facePrimaryHsb[1],
        brightness);
    return new Color(newRgb);
  }

  // --- Theme accessors for the gradient classes ---
  static AlloyColorTheme themeOfFrameBase(CustomBackgroundTheme outer)
  {
    // Every themeOf accessor returns the same theme field. The names only record which gradient
    // reads it.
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
    // Gives the gradient classes access to the private helper. The hsb array is read, not
    // modified.
    return outer.adjustBrightness(hsb, adjustment);
  }
}
