/*
 * Background scheme whose highlight color is an AcidGradientTheme built from this object on first
 * request and then cached, while its shadow color is the inherited default highlight.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.DefaultColorScheme;
import com.incors.plaf.alloy.AlloyColorTheme;

import javax.swing.plaf.ColorUIResource;

public class AcidBackgroundTheme extends DefaultColorScheme {
   private ColorUIResource cachedGradient;
   private ColorUIResource cachedSecondary;
   /**
    * Read by the AcidGradientTheme constructor, which increments TexturedColorSet.count when this
    * is true.
    */
   public static boolean traceEnabled;

   public AcidBackgroundTheme(AlloyColorTheme colorTheme) {
      super(colorTheme);
   }

   public ColorUIResource getHighlightColor() {
      if(this.cachedGradient == null) {
         this.cachedGradient = new AcidGradientTheme(this);
      }

      return this.cachedGradient;
   }

   public ColorUIResource getShadowColor() {
      return this.getDefaultHighlight();
   }

   // Accessors used by AcidGradientTheme.
   static AlloyColorTheme getBaseColorTheme(AcidBackgroundTheme backgroundTheme) {
      return backgroundTheme.theme;
   }

   /**
    * Both accessors return the same inherited theme field.
    */
   static AlloyColorTheme getOwnColorTheme(AcidBackgroundTheme backgroundTheme) {
      return backgroundTheme.theme;
   }
}
