/*
 * Defines a fixed palette for the theme as static constants and returns them from getters.
 * Translucent shades are made by giving brightCream or black an alpha, then blended onto grayBlue
 * or paleCream. Each getter that takes a boolean returns the blended color when the flag is true
 * and the raw translucent shade when it is false. Hover and pressed-hover colors are HSB shifts of
 * grayBlue, and several getters share one constant.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;
import com.incors.plaf.alloy.AlloyColorTheme;

import javax.swing.plaf.ColorUIResource;

public class BedouinColorTheme extends AlloyColorTheme
{

  private static final ColorUIResource grayBlue =
      new ColorUIResource(0xb4bec2);
  private static final ColorUIResource darkSlate =
      new ColorUIResource(0x506062);
  private static final ColorUIResource paleCream =
      new ColorUIResource(0xeceae6);
  private static final ColorUIResource dimGray =
      new ColorUIResource(0x60605c);
  private static final ColorUIResource ivory =
      new ColorUIResource(0xf2f1eb);
  private static final ColorUIResource mutedGray =
      new ColorUIResource(0x868680);
  private static final ColorUIResource brightCream =
      new ColorUIResource(0xfffff5);
  private static final ColorUIResource black =
      new ColorUIResource(0x000000);
  private static final ColorUIResource slateGray =
      new ColorUIResource(0x828a8c);
  private static final ColorUIResource sandColor =
      new ColorUIResource(0xf5d899);
  private static final ColorUIResource brownGold =
      new ColorUIResource(0xb89050);
  private static final ColorUIResource goldenAmber =
      new ColorUIResource(0xeab646);
  /**
   * Alpha 80 shade of brightCream; getControlColor(false) returns it as-is, and it is blended onto
   * grayBlue for the true case.
   */
  private static final ColorUIResource ivoryShade =
      new DerivedColor(
          ColorUtil.withAlpha(brightCream, 80));
  /**
   * The two black shades, alpha 40 and 80, feed the pressed-control and focused pairs in the same
   * way.
   */
  private static final ColorUIResource blackShadeDark =
      new DerivedColor(
          ColorUtil.withAlpha(black, 40));
  private static final ColorUIResource blackShadeMid =
      new DerivedColor(
          ColorUtil.withAlpha(black, 80));
  /**
   * Each of the three blends pairs one shade above with grayBlue; static initializers run in
   * textual order, so these fields must stay declared after the shades they read.
   */
  private static final ColorUIResource ivoryBlend =
      new DerivedColor(
          ColorUtil.blend(ivoryShade, grayBlue));
  private static final ColorUIResource darkBlend =
      new DerivedColor(
          ColorUtil.blend(blackShadeDark, grayBlue));
  private static final ColorUIResource midBlend =
      new DerivedColor(
          ColorUtil.blend(blackShadeMid, grayBlue));
  /**
   * Second set of shades, alphas 104, 32 and 72, blended onto paleCream below for the selected,
   * track and thumb pairs.
   */
  private static final ColorUIResource ivoryTint =
      new DerivedColor(
          ColorUtil.withAlpha(brightCream, 104));
  private static final ColorUIResource blackTintLight =
      new DerivedColor(
          ColorUtil.withAlpha(black, 32));
  private static final ColorUIResource blackTintDark =
      new DerivedColor(
          ColorUtil.withAlpha(black, 72));
  private static final ColorUIResource selectedBlend =
      new DerivedColor(
          ColorUtil.blend(ivoryTint, paleCream));
  private static final ColorUIResource trackBlend =
      new DerivedColor(
          ColorUtil.blend(blackTintLight, paleCream));
  private static final ColorUIResource thumbBlend =
      new DerivedColor(
          ColorUtil.blend(blackTintDark, paleCream));
  /**
   * Uses the same shift arguments as the hover base in CustomColorTheme, applied to grayBlue.
   */
  private static final ColorUIResource hoverColor = new ColorUIResource(
      ColorUtil.shiftHsb(grayBlue,
          0.0F,
          1.0F,
          0.0F,
          1.0F,
          0.0F,
          1.1F));
  /**
   * Same shift arguments as the pressed base in CustomColorTheme, again starting from grayBlue.
   */
  private static final ColorUIResource pressedHoverColor = new ColorUIResource(
      ColorUtil.shiftHsb(grayBlue,
          0.0F,
          1.0F,
          0.0F,
          0.5F,
          0.05F,
          1.2F));

  public ColorUIResource getAmber()
  {
    return goldenAmber;
  }

  /**
   * Returns the same object as getFocusedColor(true).
   */
  public ColorUIResource getFocusColor()
  {
    return midBlend;
  }

  public ColorUIResource getHighlightColor()
  {
    return sandColor;
  }

  public ColorUIResource getPressedColor()
  {
    return brownGold;
  }

  public ColorUIResource getBorderColor()
  {
    return darkSlate;
  }

  public ColorUIResource getShadowColor()
  {
    return mutedGray;
  }

  /**
   * Delegates rather than returning mutedGray directly, so an override of getShadowColor also
   * changes this result.
   */
  public ColorUIResource getDarkShadowColor()
  {
    return getShadowColor();
  }

  public ColorUIResource getBackgroundColor()
  {
    return ivory;
  }

  public ColorUIResource getLightColor()
  {
    return brightCream;
  }

  public ColorUIResource getDisabledColor()
  {
    return slateGray;
  }

  public ColorUIResource getBlackColor()
  {
    return black;
  }

  public ColorUIResource getHoverColor()
  {
    return hoverColor;
  }

  public ColorUIResource getPressedHoverColor()
  {
    return pressedHoverColor;
  }

  public ColorUIResource getSeparatorColor()
  {
    return grayBlue;
  }

  /**
   * true gives the blend over grayBlue and false the translucent shade alone; the same flag rule
   * holds for every boolean getter here.
   */
  public ColorUIResource getControlColor(boolean flag)
  {
    if (flag)
      return ivoryBlend;
    else
      return ivoryShade;
  }

  public ColorUIResource getPressedControlColor(boolean flag)
  {
    if (flag)
      return darkBlend;
    else
      return blackShadeDark;
  }

  public ColorUIResource getFocusedColor(boolean flag)
  {
    if (flag)
      return midBlend;
    else
      return blackShadeMid;
  }

  /**
   * Returns the shared darkText constant, the same value getDefaultColor returns.
   */
  public ColorUIResource getInactiveColor()
  {
    return AlloyColorTheme.darkText;
  }

  public ColorUIResource getWhiteColor()
  {
    return paleCream;
  }

  public ColorUIResource getSelectedColor(boolean flag)
  {
    if (flag)
      return selectedBlend;
    else
      return ivoryTint;
  }

  public ColorUIResource getInsetColor()
  {
    return dimGray;
  }

  public ColorUIResource getTrackColor(boolean flag)
  {
    if (flag)
      return trackBlend;
    else
      return blackTintLight;
  }

  public ColorUIResource getDefaultColor()
  {
    return AlloyColorTheme.darkText;
  }

  public ColorUIResource getThumbColor(boolean flag)
  {
    if (flag)
      return thumbBlend;
    else
      return blackTintDark;
  }
}
