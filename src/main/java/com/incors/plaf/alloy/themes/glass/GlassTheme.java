/*
 * Wires the glass look into DefaultAlloyTheme by lazily creating a GlassColorTheme and a
 * GlassBackgroundTheme and caching them in the inherited fields.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.BackgroundTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

public class GlassTheme extends DefaultAlloyTheme {
   public GlassTheme() {
   }

   public GlassTheme(AlloyFontTheme fontTheme) {
      super.fontTheme = fontTheme;
   }

   public AlloyColorTheme getColorTheme() {
      if (colorTheme == null) {
         colorTheme = new GlassColorTheme();
      }

      return colorTheme;
   }

   public BackgroundTheme getBackgroundTheme() {
      if (backgroundTheme == null) {
         // Goes through getColorTheme, so asking for the background first also creates and caches
         // the color theme.
         backgroundTheme = new GlassBackgroundTheme(this.getColorTheme());
      }

      return backgroundTheme;
   }
}
