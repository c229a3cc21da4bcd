package com.incors.plaf.alloy.themes.glass;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;
import com.incors.plaf.alloy.AlloyColorTheme;

import javax.swing.plaf.ColorUIResource;

/**
 * Fixed palette for the glass theme. All colors are static, so every instance shares the same
 * objects.
 */
public class GlassColorTheme extends AlloyColorTheme {
   private static final ColorUIResource LIGHT_BLUE = new ColorUIResource(142, 202, 251);
   private static final ColorUIResource DARK_BLUE = new ColorUIResource(26, 108, 166);
   private static final ColorUIResource LIGHT_GRAY = new ColorUIResource(245, 246, 247);
   private static final ColorUIResource DARK_GRAY = new ColorUIResource(80, 82, 96);
   private static final ColorUIResource NEAR_WHITE = new ColorUIResource(248, 249, 250);
   private static final ColorUIResource MID_GRAY = new ColorUIResource(150, 152, 153);
   private static final ColorUIResource WHITE = new ColorUIResource(255, 255, 255);
   /**
    * BLACK is not pure black: it is (0, 5, 10), and that tint carries into every translucent black
    * and composite below.
    */
   private static final ColorUIResource BLACK = new ColorUIResource(0, 5, 10);
   private static final ColorUIResource PALE_BLUE = new ColorUIResource(178, 216, 255);
   private static final ColorUIResource MEDIUM_BLUE = new ColorUIResource(105, 143, 199);
   private static final ColorUIResource BRIGHT_BLUE = new ColorUIResource(121, 192, 255);
   private static final ColorUIResource SLATE_GRAY = new ColorUIResource(184, 196, 206);
   private static final ColorUIResource STEEL_BLUE = new ColorUIResource(108, 170, 214);
   /**
    * These are assigned in the static block at the end because they are built from the colors
    * above. Java runs static initializers in textual order, so the block sees those colors already
    * set.
    */
   private static final ColorUIResource WHITE_80;
   private static final ColorUIResource BLACK_48;
   private static final ColorUIResource BLACK_80;
   private static final ColorUIResource SELECTED_BLUE;
   private static final ColorUIResource HOVER_BLUE;
   private static final ColorUIResource PRESSED_BLUE;
   private static final ColorUIResource WHITE_112;
   private static final ColorUIResource BLACK_32;
   private static final ColorUIResource BLACK_72;
   private static final ColorUIResource LIGHT_GRAY_BORDER_SELECTED;
   private static final ColorUIResource DARK_GRAY_BORDER_SELECTED;
   private static final ColorUIResource DARK_GRAY_HOVER_SELECTED;
   private static final ColorUIResource SHADOW_LIGHT;
   private static final ColorUIResource GLOW_LIGHT;

   public ColorUIResource getBrightBlue() {
      return BRIGHT_BLUE;
   }

   public ColorUIResource getSteelBlue() {
      return STEEL_BLUE;
   }

   public ColorUIResource getPaleBlue() {
      return PALE_BLUE;
   }

   public ColorUIResource getMediumBlue() {
      return MEDIUM_BLUE;
   }

   public ColorUIResource getSlateGray() {
      return SLATE_GRAY;
   }

   public ColorUIResource getMidGray() {
      return MID_GRAY;
   }

   public ColorUIResource getNearWhite() {
      return NEAR_WHITE;
   }

   /**
    * Delegates rather than returning MID_GRAY, so an override of getMidGray also changes this
    * value.
    */
   public ColorUIResource getMidGrayAlias() {
      return this.getMidGray();
   }

   public ColorUIResource getWhite() {
      return WHITE;
   }

   public ColorUIResource getDarkBlue() {
      return DARK_BLUE;
   }

   /**
    * Each boolean getter below chooses between a composite of a translucent color with a base
    * color and that translucent color on its own.
    */
   public ColorUIResource getSelectedBlue(boolean hover) {
      return hover ? SELECTED_BLUE : WHITE_80;
   }

   public ColorUIResource getHoverBlue(boolean pressed) {
      return pressed ? HOVER_BLUE : BLACK_48;
   }

   public ColorUIResource getPressedBlue(boolean focused) {
      return focused ? PRESSED_BLUE : BLACK_80;
   }

   public ColorUIResource getLightBlue() {
      return LIGHT_BLUE;
   }

   /**
    * getAccentAlt and getDisabledText both return the shared default from AlloyColorTheme rather
    * than a glass color.
    */
   public ColorUIResource getAccentAlt() {
      return AlloyColorTheme.defaultColor;
   }

   public ColorUIResource getDarkGray() {
      return DARK_GRAY;
   }

   public ColorUIResource getLightGrayBorder(boolean hover) {
      return hover ? LIGHT_GRAY_BORDER_SELECTED : WHITE_112;
   }

   public ColorUIResource getDisabledText() {
      return AlloyColorTheme.defaultColor;
   }

   public ColorUIResource getLightGray() {
      return LIGHT_GRAY;
   }

   public ColorUIResource getDarkGrayBorder(boolean tab) {
      return tab ? DARK_GRAY_BORDER_SELECTED : BLACK_32;
   }

   public ColorUIResource getDarkGrayHover(boolean tabPressed) {
      return tabPressed ? DARK_GRAY_HOVER_SELECTED : BLACK_72;
   }

   public ColorUIResource getBlack() {
      return BLACK;
   }

   public ColorUIResource getShadowLight() {
      return SHADOW_LIGHT;
   }

   public ColorUIResource getGlowLight() {
      return GLOW_LIGHT;
   }

   static {
      // Each translucent color must be created before the composite that uses it.
      WHITE_80 = new DerivedColor(ColorUtil.withAlpha(WHITE, 80));
      BLACK_48 = new DerivedColor(ColorUtil.withAlpha(BLACK, 48));
      BLACK_80 = new DerivedColor(ColorUtil.withAlpha(BLACK, 80));
      SELECTED_BLUE = new DerivedColor(ColorUtil.composite(WHITE_80, LIGHT_BLUE));
      HOVER_BLUE = new DerivedColor(ColorUtil.composite(BLACK_48, LIGHT_BLUE));
      PRESSED_BLUE = new DerivedColor(ColorUtil.composite(BLACK_80, LIGHT_BLUE));
      WHITE_112 = new DerivedColor(ColorUtil.withAlpha(WHITE, 112));
      BLACK_32 = new DerivedColor(ColorUtil.withAlpha(BLACK, 32));
      BLACK_72 = new DerivedColor(ColorUtil.withAlpha(BLACK, 72));
      LIGHT_GRAY_BORDER_SELECTED = new DerivedColor(ColorUtil.composite(WHITE_112, LIGHT_GRAY));
      DARK_GRAY_BORDER_SELECTED = new DerivedColor(ColorUtil.composite(BLACK_32, LIGHT_GRAY));
      DARK_GRAY_HOVER_SELECTED = new DerivedColor(ColorUtil.composite(BLACK_72, LIGHT_GRAY));
      // SHADOW_LIGHT and GLOW_LIGHT are plain ColorUIResource objects, unlike the DerivedColor
      // values above.
      SHADOW_LIGHT = new ColorUIResource(ColorUtil.deriveColor(LIGHT_BLUE, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.1F));
      GLOW_LIGHT = new ColorUIResource(ColorUtil.deriveColor(LIGHT_BLUE, 0.0F, 1.0F, 0.0F, 0.5F, 0.05F, 1.2F));
   }
}
