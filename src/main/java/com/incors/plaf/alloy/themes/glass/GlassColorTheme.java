/*
 * Defines the fixed glass palette as an AlloyColorTheme. Plain RGB constants are declared with
 * initializers. The static block derives translucent variants with ColorUtil.withAlpha and then
 * blends those with LIGHT_BLUE or LIGHT_GRAY. Getters map each role to one constant, and the
 * boolean getters choose between a blended color and its unblended translucent source.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;
import com.incors.plaf.alloy.AlloyColorTheme;

import javax.swing.plaf.ColorUIResource;

public class GlassColorTheme extends AlloyColorTheme {
   /**
    * Field initializers run in textual order before the static block below, so these constants
    * exist when the block derives colors from them.
    */
   private static final ColorUIResource LIGHT_BLUE = new ColorUIResource(142, 202, 251);
   private static final ColorUIResource DARK_BLUE = new ColorUIResource(26, 108, 166);
   private static final ColorUIResource LIGHT_GRAY = new ColorUIResource(245, 246, 247);
   private static final ColorUIResource DARK_GRAY = new ColorUIResource(80, 82, 96);
   private static final ColorUIResource NEAR_WHITE = new ColorUIResource(248, 249, 250);
   private static final ColorUIResource MID_GRAY = new ColorUIResource(150, 152, 153);
   private static final ColorUIResource WHITE = new ColorUIResource(255, 255, 255);
   private static final ColorUIResource BLACK = new ColorUIResource(0, 5, 10);
   private static final ColorUIResource PALE_BLUE = new ColorUIResource(178, 216, 255);
   private static final ColorUIResource MEDIUM_BLUE = new ColorUIResource(105, 143, 199);
   private static final ColorUIResource BRIGHT_BLUE = new ColorUIResource(121, 192, 255);
   private static final ColorUIResource SLATE_GRAY = new ColorUIResource(184, 196, 206);
   private static final ColorUIResource STEEL_BLUE = new ColorUIResource(108, 170, 214);
   /**
    * Assigned only in the static block, which must create each withAlpha color before the blend
    * that uses it, e.g. WHITE_80 before SELECTED_BLUE.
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

   public ColorUIResource getAmber() {
      return BRIGHT_BLUE;
   }

   public ColorUIResource getFocusColor() {
      return STEEL_BLUE;
   }

   public ColorUIResource getHighlightColor() {
      return PALE_BLUE;
   }

   public ColorUIResource getPressedColor() {
      return MEDIUM_BLUE;
   }

   public ColorUIResource getDisabledColor() {
      return SLATE_GRAY;
   }

   public ColorUIResource getShadowColor() {
      return MID_GRAY;
   }

   public ColorUIResource getBackgroundColor() {
      return NEAR_WHITE;
   }

   /**
    * Delegates rather than returning MID_GRAY, so an override of getShadowColor also changes this
    * value.
    */
   public ColorUIResource getDarkShadowColor() {
      return this.getShadowColor();
   }

   public ColorUIResource getLightColor() {
      return WHITE;
   }

   public ColorUIResource getBorderColor() {
      return DARK_BLUE;
   }

   /**
    * true returns SELECTED_BLUE, the blend of WHITE_80 with LIGHT_BLUE; false returns the
    * translucent WHITE_80 by itself.
    */
   public ColorUIResource getControlColor(boolean hover) {
      return hover ? SELECTED_BLUE : WHITE_80;
   }

   /**
    * Same pattern with BLACK_48: true gives HOVER_BLUE, its blend with LIGHT_BLUE.
    */
   public ColorUIResource getPressedControlColor(boolean pressed) {
      return pressed ? HOVER_BLUE : BLACK_48;
   }

   /**
    * Same pattern with BLACK_80: true gives PRESSED_BLUE.
    */
   public ColorUIResource getFocusedColor(boolean focused) {
      return focused ? PRESSED_BLUE : BLACK_80;
   }

   public ColorUIResource getSeparatorColor() {
      return LIGHT_BLUE;
   }

   /**
    * getInactiveColor and getDefaultColor both return the shared default from AlloyColorTheme rather
    * than a glass color.
    */
   public ColorUIResource getInactiveColor() {
      return AlloyColorTheme.defaultColor;
   }

   public ColorUIResource getInsetColor() {
      return DARK_GRAY;
   }

   /**
    * Same pattern over LIGHT_GRAY: true gives the blend of WHITE_112 with LIGHT_GRAY, false gives
    * WHITE_112 alone.
    */
   public ColorUIResource getSelectedColor(boolean hover) {
      return hover ? LIGHT_GRAY_BORDER_SELECTED : WHITE_112;
   }

   public ColorUIResource getDefaultColor() {
      return AlloyColorTheme.defaultColor;
   }

   /**
    * Under GlassTheme, every glass painter takes its starting color from this getter, so changing
    * LIGHT_GRAY changes the base of each painter.
    */
   public ColorUIResource getWhiteColor() {
      return LIGHT_GRAY;
   }

   public ColorUIResource getTrackColor(boolean tab) {
      // BLACK_32 blended over LIGHT_GRAY for true, BLACK_32 alone for false; getThumbColor does
      // the same with BLACK_72.
      return tab ? DARK_GRAY_BORDER_SELECTED : BLACK_32;
   }

   public ColorUIResource getThumbColor(boolean tabPressed) {
      return tabPressed ? DARK_GRAY_HOVER_SELECTED : BLACK_72;
   }

   /**
    * BLACK is (0, 5, 10), not pure black; the button painter mixes it into its glow, and the
    * scroll and slider painters mix it into their tones.
    */
   public ColorUIResource getBlackColor() {
      return BLACK;
   }

   public ColorUIResource getHoverColor() {
      return SHADOW_LIGHT;
   }

   public ColorUIResource getPressedHoverColor() {
      return GLOW_LIGHT;
   }

   static {
      // withAlpha and blend results are wrapped in DerivedColor, while the two HSB shifts at the
      // end are wrapped in a plain ColorUIResource.
      WHITE_80 = new DerivedColor(ColorUtil.withAlpha(WHITE, 80));
      BLACK_48 = new DerivedColor(ColorUtil.withAlpha(BLACK, 48));
      BLACK_80 = new DerivedColor(ColorUtil.withAlpha(BLACK, 80));
      SELECTED_BLUE = new DerivedColor(ColorUtil.blend(WHITE_80, LIGHT_BLUE));
      HOVER_BLUE = new DerivedColor(ColorUtil.blend(BLACK_48, LIGHT_BLUE));
      PRESSED_BLUE = new DerivedColor(ColorUtil.blend(BLACK_80, LIGHT_BLUE));
      WHITE_112 = new DerivedColor(ColorUtil.withAlpha(WHITE, 112));
      BLACK_32 = new DerivedColor(ColorUtil.withAlpha(BLACK, 32));
      BLACK_72 = new DerivedColor(ColorUtil.withAlpha(BLACK, 72));
      LIGHT_GRAY_BORDER_SELECTED = new DerivedColor(ColorUtil.blend(WHITE_112, LIGHT_GRAY));
      DARK_GRAY_BORDER_SELECTED = new DerivedColor(ColorUtil.blend(BLACK_32, LIGHT_GRAY));
      DARK_GRAY_HOVER_SELECTED = new DerivedColor(ColorUtil.blend(BLACK_72, LIGHT_GRAY));
      // Both shift LIGHT_BLUE; GLOW_LIGHT uses the factors 0.5, 0.05 and 1.2 where SHADOW_LIGHT
      // uses 1.0, 0.0 and 1.1.
      SHADOW_LIGHT = new ColorUIResource(ColorUtil.shiftHsb(LIGHT_BLUE, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.1F));
      GLOW_LIGHT = new ColorUIResource(ColorUtil.shiftHsb(LIGHT_BLUE, 0.0F, 1.0F, 0.0F, 0.5F, 0.05F, 1.2F));
   }
}
