/*
 * Fixed palette for the Acid theme: base colors are constants, translucent and blended variants
 * are computed once in the static block from them, and each getter returns one shared instance.
 * Methods taking a boolean return a blend with a base color when active and the translucent color
 * alone when not. The control, pressed control and focused colors blend with sageLight, and the
 * selected, track and thumb colors blend with paperWhite.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;
import com.incors.plaf.alloy.AlloyColorTheme;

import javax.swing.plaf.ColorUIResource;

public class AcidColorTheme extends AlloyColorTheme {
   private static final ColorUIResource sageLight = new ColorUIResource(180, 205, 140);
   private static final ColorUIResource darkOlive = new ColorUIResource(80, 96, 48);
   private static final ColorUIResource paperWhite = new ColorUIResource(246, 245, 243);
   private static final ColorUIResource oliveMid = new ColorUIResource(96, 112, 64);
   private static final ColorUIResource ivory = new ColorUIResource(252, 252, 246);
   private static final ColorUIResource warmGray = new ColorUIResource(160, 158, 145);
   private static final ColorUIResource white = new ColorUIResource(255, 255, 255);
   /**
    * The black constant is not pure black, and getWhiteColor returns paperWhite while
    * getLightColor returns pure white, so callers see two different whites.
    */
   private static final ColorUIResource black = new ColorUIResource(8, 8, 8);
   private static final ColorUIResource paleYellow = new ColorUIResource(225, 226, 163);
   private static final ColorUIResource olive = new ColorUIResource(100, 128, 64);
   /**
    * glassTint is the only base constant built as a DerivedColor from four numbers; getGlassColor
    * returns it.
    */
   private static final ColorUIResource glassTint = new DerivedColor(112, 128, 96, 160);
   private static final ColorUIResource orange = new ColorUIResource(225, 152, 87);
   private static final ColorUIResource grayGreen = new ColorUIResource(146, 150, 144);
   private static final ColorUIResource whiteFaded;
   private static final ColorUIResource blackMedium;
   private static final ColorUIResource blackHeavy;
   private static final ColorUIResource blendWhiteSage;
   private static final ColorUIResource blendBlackSage;
   private static final ColorUIResource blendHeavySage;
   private static final ColorUIResource whiteSoft;
   private static final ColorUIResource blackSoft;
   private static final ColorUIResource blackFaint;
   private static final ColorUIResource blendWhitePaper;
   private static final ColorUIResource blendSoftPaper;
   private static final ColorUIResource blendFaintPaper;
   private static final ColorUIResource caretColor;
   private static final ColorUIResource selectionColor;

   public ColorUIResource getAmber() {
      return orange;
   }

   /**
    * The focus and pressed colors share the olive instance.
    */
   public ColorUIResource getFocusColor() {
      return olive;
   }

   public ColorUIResource getHighlightColor() {
      return paleYellow;
   }

   public ColorUIResource getPressedColor() {
      return olive;
   }

   public ColorUIResource getDisabledColor() {
      return grayGreen;
   }

   public ColorUIResource getShadowColor() {
      return warmGray;
   }

   public ColorUIResource getBackgroundColor() {
      return ivory;
   }

   /**
    * Delegates instead of returning warmGray directly, so a subclass overriding getShadowColor
    * changes the dark shadow too.
    */
   public ColorUIResource getDarkShadowColor() {
      return this.getShadowColor();
   }

   public ColorUIResource getLightColor() {
      return white;
   }

   public ColorUIResource getBorderColor() {
      return darkOlive;
   }

   /**
    * Example: active returns blendWhiteSage, the blend of whiteFaded with sageLight; inactive
    * returns whiteFaded itself.
    */
   public ColorUIResource getControlColor(boolean active) {
      return active?blendWhiteSage:whiteFaded;
   }

   public ColorUIResource getPressedControlColor(boolean active) {
      return active?blendBlackSage:blackMedium;
   }

   public ColorUIResource getFocusedColor(boolean active) {
      return active?blendHeavySage:blackHeavy;
   }

   public ColorUIResource getSeparatorColor() {
      return sageLight;
   }

   /**
    * Inactive and default both return the inherited defaultColor.
    */
   public ColorUIResource getInactiveColor() {
      return defaultColor;
   }

   public ColorUIResource getInsetColor() {
      return oliveMid;
   }

   /**
    * Of the selected, track and thumb colors, only selected starts from white; the other two start
    * from black before blending with paperWhite.
    */
   public ColorUIResource getSelectedColor(boolean active) {
      return active?blendWhitePaper:whiteSoft;
   }

   public ColorUIResource getTrackColor(boolean active) {
      return active?blendSoftPaper:blackSoft;
   }

   public ColorUIResource getThumbColor(boolean active) {
      return active?blendFaintPaper:blackFaint;
   }

   public ColorUIResource getWhiteColor() {
      return paperWhite;
   }

   public ColorUIResource getDefaultColor() {
      return defaultColor;
   }

   public ColorUIResource getBlackColor() {
      return black;
   }

   public ColorUIResource getGlassColor() {
      return glassTint;
   }

   /**
    * Hover returns caretColor and pressed hover returns selectionColor; both come from
    * ColorUtil.shiftHsb on sageLight with different parameters.
    */
   public ColorUIResource getHoverColor() {
      return caretColor;
   }

   public ColorUIResource getPressedHoverColor() {
      return selectionColor;
   }

   static {
      // Java runs static initializers in textual order, so the base constants declared above are
      // already set here. The block's own order matters too: each blend reads a translucent color
      // assigned a few lines earlier, so the blend lines must stay below the withAlpha lines they
      // use.
      whiteFaded = new DerivedColor(ColorUtil.withAlpha(white, 80));
      blackMedium = new DerivedColor(ColorUtil.withAlpha(black, 64));
      blackHeavy = new DerivedColor(ColorUtil.withAlpha(black, 96));
      blendWhiteSage = new DerivedColor(ColorUtil.blend(whiteFaded, sageLight));
      blendBlackSage = new DerivedColor(ColorUtil.blend(blackMedium, sageLight));
      blendHeavySage = new DerivedColor(ColorUtil.blend(blackHeavy, sageLight));
      whiteSoft = new DerivedColor(ColorUtil.withAlpha(white, 112));
      blackSoft = new DerivedColor(ColorUtil.withAlpha(black, 32));
      blackFaint = new DerivedColor(ColorUtil.withAlpha(black, 72));
      blendWhitePaper = new DerivedColor(ColorUtil.blend(whiteSoft, paperWhite));
      blendSoftPaper = new DerivedColor(ColorUtil.blend(blackSoft, paperWhite));
      blendFaintPaper = new DerivedColor(ColorUtil.blend(blackFaint, paperWhite));
      caretColor = new ColorUIResource(ColorUtil.shiftHsb(sageLight, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.1F));
      selectionColor = new ColorUIResource(ColorUtil.shiftHsb(sageLight, 0.0F, 1.0F, 0.0F, 0.5F, 0.05F, 1.2F));
   }
}
