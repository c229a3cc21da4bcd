/*
 * Theme that creates its Acid color theme and background theme on first request and caches them in
 * inherited fields. getBackgroundTheme goes through getColorTheme, so the background theme wraps
 * the same color theme instance that this theme returns.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.BackgroundTheme;
import com.incors.plaf.alloy.AlloyColorTheme;

public class AcidTheme extends DefaultAlloyTheme {
   public AcidTheme() {
   }

   public AcidTheme(AlloyFontTheme fontTheme) {
      this.fontTheme = fontTheme;
   }

   public AlloyColorTheme getColorTheme() {
      if(this.colorTheme == null) {
         this.colorTheme = new AcidColorTheme();
      }

      return this.colorTheme;
   }

   public BackgroundTheme getBackgroundTheme() {
      if(this.backgroundTheme == null) {
         this.backgroundTheme = new AcidBackgroundTheme(this.getColorTheme());
      }

      return this.backgroundTheme;
   }
}
