/*
 * Derives a full color theme from six caller-supplied colors. The constructor wraps base, face,
 * text, border, focus and selection, then computes every other color once. These include
 * translucent white or black shades whose alpha follows the brightness of base or face, each
 * blended onto its source color, plus HSB shifts of base, face and selection. The getters only
 * return these stored fields, so every value is fixed once construction ends.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;
import com.incors.plaf.TexturedColorSet;
import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.BaseColorTheme;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class CustomColorTheme extends BaseColorTheme
{

  // --- Constructor inputs ---
  private ColorUIResource baseColor;
  /**
   * Derived from base by an HSB shift and returned by getBorderColor.
   */
  private ColorUIResource accentColor;

  // --- Derived selection fills ---
  private ColorUIResource lightFace;
  /**
   * Alpha is 110 minus 100 times base brightness: brightness 0.5 gives 60, brightness 1 gives 10
   * and brightness 0 gives 110.
   */
  private ColorUIResource darkFace;
  /**
   * Alpha is 160 minus 112 times base brightness, truncated: brightness 0.5 gives 104 and
   * brightness 1 gives 48.
   */
  private ColorUIResource shadedFace;
  /**
   * The three selection fields hold the shades above blended onto base, and the boolean getters
   * return them when the flag is true.
   */
  private ColorUIResource lightSelection;
  private ColorUIResource darkSelection;
  private ColorUIResource shadedSelection;

  // --- Derived face/inset colors ---
  private ColorUIResource faceColor;
  /**
   * Face brightness lowered by 0.6 and clamped at 0: 0.8 becomes 0.2, and any face brightness of
   * 0.6 or less gives brightness 0.
   */
  private ColorUIResource insetColor;
  /**
   * Alpha is 10 plus 100 times face brightness, so it ranges from 10 to 110; face brightness 0.8
   * gives 90.
   */
  private ColorUIResource lightInset;
  /**
   * Alpha is 128 minus 96 times face brightness, truncated: 0.8 gives 51.2, stored as 51.
   */
  private ColorUIResource darkInset;
  /**
   * Alpha is 160 minus 112 times face brightness: 0.8 gives 70.4, stored as 70.
   */
  private ColorUIResource darkerInset;
  private ColorUIResource lightInsetBlend;
  private ColorUIResource darkInsetBlend;
  private ColorUIResource darkerInsetBlend;

  // --- Derived border colors ---
  private ColorUIResource lightHighlight;
  /**
   * Face with an HSB shift, returned by getShadowColor. lightHighlight also comes from face and is
   * returned by getBackgroundColor, which the custom gradient classes use as their outline color
   * when this theme is the wrapped one.
   */
  private ColorUIResource darkBorder;

  // --- Derived text colors ---
  private ColorUIResource textBase;
  private ColorUIResource borderBase;
  private ColorUIResource focusBase;
  private ColorUIResource selectionBase;
  /**
   * Shift of the selection color, returned by getPressedColor.
   */
  private ColorUIResource disabledText;
  /**
   * Set only at the end of the constructor and returned by getDarkestColor.
   */
  private ColorUIResource fallbackText;

  // --- Derived hover/pressed ---
  private ColorUIResource hoverBase;
  private ColorUIResource pressedBase;

  // B&W helpers for filter alpha compositing
  private Color blackColor = Color.black;
  /**
   * Both field initializers run after super() returns and before the constructor body, so the
   * derivations below can use them.
   */
  private Color whiteColor = Color.white;

  public CustomColorTheme(Color base, Color face, Color text,
      Color border, Color focus, Color selection)
  {
    super();
    boolean flag = CustomThemeFactory.toggle;

    // base and face must be non-null because getRGB is called on both just below.
    baseColor = new ColorUIResource(base);
    faceColor = new ColorUIResource(face);
    textBase = new ColorUIResource(text);
    borderBase = new ColorUIResource(border);
    focusBase = new ColorUIResource(focus);
    selectionBase = new ColorUIResource(selection);

    // Extract HSB for base and face
    float[] baseHsba = ColorUtil.rgbToHsb(base.getRGB(), null);
    // Index 2 of each array is read as brightness by every alpha formula and by adjustBrightness.
    float[] faceHsba = ColorUtil.rgbToHsb(face.getRGB(), null);

    // --- insetColor: face brightness lowered by 0.6 -> new ColorUIResource ---
    insetColor = new ColorUIResource(adjustBrightness(faceHsba, -0.6F));

    // --- lightInset: withAlpha(whiteColor, (int)(10 + faceHsba[2]*100)) -> DerivedColor ---
    lightInset = new DerivedColor(
        ColorUtil.withAlpha(whiteColor,
            (int) (10.0F + faceHsba[2] * 100.0F)));

    // --- lightInsetBlend: blend(lightInset, faceColor) -> new ColorUIResource ---
    lightInsetBlend = new ColorUIResource(
        ColorUtil.blend(lightInset, face));

    // --- darkInset: withAlpha(blackColor, (int)(128 - faceHsba[2]*96)) -> DerivedColor ---
    darkInset = new DerivedColor(
        ColorUtil.withAlpha(blackColor,
            (int) (128.0F - faceHsba[2] * 96.0F)));

    // --- darkInsetBlend: blend(darkInset, faceColor) -> new ColorUIResource ---
    darkInsetBlend = new ColorUIResource(
        ColorUtil.blend(darkInset, face));

    // --- darkerInset: withAlpha(blackColor, (int)(160 - faceHsba[2]*112)) -> DerivedColor ---
    darkerInset = new DerivedColor(
        ColorUtil.withAlpha(blackColor,
            (int) (160.0F - faceHsba[2] * 112.0F)));

    // --- darkerInsetBlend: blend(darkerInset, faceColor) -> new ColorUIResource ---
    darkerInsetBlend = new ColorUIResource(
        ColorUtil.blend(darkerInset, face));

    // --- accentColor: shiftHsb(baseColor, 0,1,0, 0.6, -0.2, 0.8) -> new ColorUIResource ---
    accentColor = new ColorUIResource(
        ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.6F, -0.2F, 0.8F));

    // --- lightFace: withAlpha(whiteColor, (int)(10 + baseHsba[2]*100)) -> DerivedColor ---
    lightFace = new DerivedColor(
        ColorUtil.withAlpha(whiteColor,
            (int) (10.0F + baseHsba[2] * 100.0F)));

    // --- lightSelection: blend(lightFace, baseColor) -> new ColorUIResource ---
    lightSelection = new ColorUIResource(
        ColorUtil.blend(lightFace, base));

    // --- darkFace: withAlpha(blackColor, (int)(110 - baseHsba[2]*100)) -> DerivedColor ---
    darkFace = new DerivedColor(
        ColorUtil.withAlpha(blackColor,
            (int) (110.0F - baseHsba[2] * 100.0F)));

    // --- darkSelection: blend(darkFace, baseColor) -> new ColorUIResource ---
    darkSelection = new ColorUIResource(
        ColorUtil.blend(darkFace, base));

    // --- shadedFace: withAlpha(blackColor, (int)(160 - baseHsba[2]*112)) -> DerivedColor ---
    shadedFace = new DerivedColor(
        ColorUtil.withAlpha(blackColor,
            (int) (160.0F - baseHsba[2] * 112.0F)));

    // --- shadedSelection: blend(shadedFace, baseColor) -> new ColorUIResource ---
    shadedSelection = new ColorUIResource(
        ColorUtil.blend(shadedFace, base));

    // --- lightHighlight: shiftHsb(faceColor, 0,1,0, 1.0, 0.02, 1.0) -> new ColorUIResource ---
    lightHighlight = new ColorUIResource(
        ColorUtil.shiftHsb(face, 0.0F, 1.0F, 0.0F, 1.0F, 0.02F, 1.0F));

    // --- darkBorder: shiftHsb(faceColor, 0,1,0, 0.6, -0.4, 1.0) -> new ColorUIResource ---
    darkBorder = new ColorUIResource(
        ColorUtil.shiftHsb(face, 0.0F, 1.0F, 0.0F, 0.6F, -0.4F, 1.0F));

    // --- disabledText: shiftHsb(selectionBase, 0,1,0, 0.7, -0.4, 1.0) -> new ColorUIResource ---
    disabledText = new ColorUIResource(
        ColorUtil.shiftHsb(selectionBase, 0.0F, 1.0F, 0.0F, 0.7F, -0.4F, 1.0F));

    // --- hoverBase: shiftHsb(baseColor, 0,1,0, 1.0, 0.0, 1.1) -> new ColorUIResource ---
    hoverBase = new ColorUIResource(
        ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.1F));

    // --- pressedBase: shiftHsb(baseColor, 0,1,0, 0.5, 0.05, 1.2) -> new ColorUIResource ---
    pressedBase = new ColorUIResource(
        ColorUtil.shiftHsb(base, 0.0F, 1.0F, 0.0F, 0.5F, 0.05F, 1.2F));

    // --- fallbackText: dark text when the hover base is bright, else light text ---
    float[] hoverHsba = ColorUtil.rgbToHsb(hoverBase.getRGB(), null);
    // A brightness of exactly 0.5 does not count as bright.
    boolean brightHover = hoverHsba[2] > 0.5;
    if (brightHover)
    {
      fallbackText = AlloyColorTheme.darkText;
      if (!flag)
        return;
      TexturedColorSet.count++;
    }
    fallbackText = AlloyColorTheme.lightText;
  }

  // ===== Getter overrides =====

  public ColorUIResource getSeparatorColor()
  {
    // Returns the base argument, which is where CustomTertiaryGradient starts.
    return baseColor;
  }

  public ColorUIResource getBorderColor()
  {
    return accentColor;
  }

  public ColorUIResource getControlColor(boolean flag)
  {
    if (flag)
      return lightSelection;
    else
      return lightFace;
  }

  public ColorUIResource getPressedControlColor(boolean flag)
  {
    if (flag)
      return darkSelection;
    else
      return darkFace;
  }

  public ColorUIResource getFocusedColor(boolean flag)
  {
    if (flag)
      return shadedSelection;
    else
      return shadedFace;
  }

  /**
   * Returns the face argument; the frame, header and pressed gradient sets start from the wrapped
   * theme's white color.
   */
  public ColorUIResource getWhiteColor()
  {
    return faceColor;
  }

  /**
   * The selected, track and thumb pairs use face-derived shades, while the control, pressed and
   * focused pairs use base-derived ones.
   */
  public ColorUIResource getSelectedColor(boolean flag)
  {
    if (flag)
      return lightInsetBlend;
    else
      return lightInset;
  }

  public ColorUIResource getInsetColor()
  {
    return insetColor;
  }

  public ColorUIResource getTrackColor(boolean flag)
  {
    if (flag)
      return darkInsetBlend;
    else
      return darkInset;
  }

  public ColorUIResource getThumbColor(boolean flag)
  {
    if (flag)
      return darkerInsetBlend;
    else
      return darkerInset;
  }

  public ColorUIResource getBackgroundColor()
  {
    return lightHighlight;
  }

  public ColorUIResource getShadowColor()
  {
    return darkBorder;
  }

  /**
   * Returns the selection argument, the same color that disabledText is shifted from.
   */
  public ColorUIResource getHighlightColor()
  {
    return selectionBase;
  }

  public ColorUIResource getPressedColor()
  {
    return disabledText;
  }

  /**
   * Returns the border argument unchanged; getAmber likewise returns the focus argument.
   */
  public ColorUIResource getFocusColor()
  {
    return borderBase;
  }

  /**
   * Returns the text argument unchanged.
   */
  public ColorUIResource getDisabledColor()
  {
    return textBase;
  }

  public ColorUIResource getAmber()
  {
    return focusBase;
  }

  public ColorUIResource getDarkestColor()
  {
    return fallbackText;
  }

  /**
   * hoverBase is also the color whose brightness picks fallbackText in the constructor.
   */
  public ColorUIResource getHoverColor()
  {
    return hoverBase;
  }

  public ColorUIResource getPressedHoverColor()
  {
    return pressedBase;
  }

  // ===== Brightness adjustment helper =====

  private Color adjustBrightness(float[] facePrimaryHsb, float adjustment)
  {
    // Same clamping as the helper in CustomBackgroundTheme; here it is used only for insetColor.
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

  // ===== HSB shift helper =====

  private Color shiftHsb(Color color, float hueShift, float saturationShift, float brightnessShift)
  {
    float[] facePrimaryHsb =
        ColorUtil.rgbToHsb(color.getRGB(), null);
    facePrimaryHsb[0] += hueShift;
    if (facePrimaryHsb[0] > 1.0F)
      facePrimaryHsb[0] = 1.0F;
    if (facePrimaryHsb[0] < 0.0F)
      facePrimaryHsb[0] = 0.0F;
    facePrimaryHsb[1] += saturationShift;
    if (facePrimaryHsb[1] > 1.0F)
      facePrimaryHsb[1] = 1.0F;
    if (facePrimaryHsb[1] < 0.0F)
      facePrimaryHsb[1] = 0.0F;
    facePrimaryHsb[2] += brightnessShift;
    if (facePrimaryHsb[2] > 1.0F)
      facePrimaryHsb[2] = 1.0F;
    if (facePrimaryHsb[2] < 0.0F)
      facePrimaryHsb[2] = 0.0F;
    int newRgb = ColorUtil.hsbToRgb(
        facePrimaryHsb[0],
        facePrimaryHsb[1],
        facePrimaryHsb[2]);
    return new Color(newRgb);
  }
}
