/*
 * Supplies the glass look's textured painters as the colors of a DefaultColorScheme. Each painter
 * getter creates its painter on the first call and caches it in a field, so one scheme hands out
 * the same painter object every time. Several getters are aliases for the button, scroll or slider
 * painter. Painters are built with this scheme and read its color theme back through the static
 * owner accessors, and each of those returns the same inherited theme object.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.DefaultColorScheme;

import javax.swing.plaf.ColorUIResource;

public class GlassBackgroundTheme extends DefaultColorScheme {
   private ColorUIResource buttonPainter;
   private ColorUIResource tabPainter;
   private ColorUIResource tertiaryPainter;
   private ColorUIResource quaternaryPainter;
   private ColorUIResource sliderPainter;
   private ColorUIResource scrollPainter;
   /**
    * Static, so it is shared by all schemes. GlassTabPainter writes it when TexturedColorSet.count
    * is nonzero, and GlassButtonPainter reads it to decide whether to increment that count, so the
    * order in which these painters are built changes both values.
    */
   public static int traceCount;

   public GlassBackgroundTheme(AlloyColorTheme theme) {
      super(theme);
   }

   public ColorUIResource getBaseColor() {
      if (this.buttonPainter == null) {
         // The painter gets this scheme and reads its colors through the owner accessors below.
         this.buttonPainter = new GlassButtonPainter(this);
      }

      return this.buttonPainter;
   }

   public ColorUIResource getDefaultColor() {
      return this.getBaseColor();
   }

   public ColorUIResource getPrimaryColor() {
      return this.getBaseColor();
   }

   public ColorUIResource getHighlightColor() {
      if (this.tabPainter == null) {
         this.tabPainter = new GlassTabPainter(this);
      }

      return this.tabPainter;
   }

   /**
    * Returns the inherited default highlight, not one of this class's painters.
    */
   public ColorUIResource getShadowColor() {
      return this.getDefaultHighlight();
   }

   public ColorUIResource getAccentColor() {
      if (this.scrollPainter == null) {
         this.scrollPainter = new GlassScrollPainter(this);
      }

      return this.scrollPainter;
   }

   public ColorUIResource getAccentDefault() {
      return this.getAccentColor();
   }

   public ColorUIResource getAccentAlt() {
      return this.getAccentColor();
   }

   /**
    * The slider painter is cached in sliderPainter.
    */
   public ColorUIResource getBorderColor() {
      if (this.sliderPainter == null) {
         this.sliderPainter = new GlassSliderPainter(this);
      }

      return this.sliderPainter;
   }

   /**
    * These package-level accessors let painters read the scheme's theme field. Each returns the
    * same object whatever role its name gives, so every painter draws from one AlloyColorTheme.
    */
   static AlloyColorTheme ownerPrimaryColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerSecondaryColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTertiaryColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerQuaternaryColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerHoverColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerFocusColors(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTrackBase(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTrackLight(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTrackShade(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTrackAccent(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerTrackBorder(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollBase(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollTrack(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollLight(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollShade(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollAccent(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }

   static AlloyColorTheme ownerScrollBorder(GlassBackgroundTheme ownerTheme) {
      return ownerTheme.theme;
   }
}
