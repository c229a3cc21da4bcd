/*
 * Font theme that resolves one installed font family from a caller's preference list on first
 * request and derives all six UI fonts from it. Every getter checks initialized and calls
 * initFonts if needed, so whichever getter runs first builds all fonts at once, and later calls
 * return the cached FontUIResource objects. The constructor only stores its arguments and does not
 * query the graphics environment.
 */
package com.incors.plaf.alloy.themes;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.TexturedColorSet;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.plaf.FontUIResource;

public class CustomFontTheme implements AlloyFontTheme {
   private boolean initialized;
   private String[] fontNames;
   private int size;
   private int subSize;
   private FontUIResource controlTextFont;
   private FontUIResource systemTextFont;
   private FontUIResource menuTextFont;
   private FontUIResource userTextFont;
   private FontUIResource windowTitleFont;
   private FontUIResource subTextFont;
   /**
    * Public and static, so it affects every instance; initFonts copies it once at entry, and its
    * search loop takes a different path when it is nonzero.
    */
   public static int debugFlag;

   /**
    * The array is stored as given and read only on first font access. A nonzero debugFlag also
    * increments TexturedColorSet.count.
    */
   public CustomFontTheme(String[] fontNames, int size, int subSize) {
      int flag = debugFlag;
      this.initialized = false;
      this.fontNames = fontNames;
      this.size = size;
      this.subSize = subSize;
      if(flag != 0) {
         ++TexturedColorSet.count;
      }

   }

   private void initFonts() {
      int flag = debugFlag;
      // Queried on each initFonts run; the returned names supply the installed spelling that ends
      // up in fontName.
      String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      String fontName = null;
      int nameIndex = 0;

      // Picks the first requested family that is installed, compared case-insensitively.
      outer:
      while(nameIndex < this.fontNames.length) {
         int familyIndex = 0;
         int checkBounds;
         if(flag != 0) {
            checkBounds = 0;
         } else {
            checkBounds = 1;
         }

         search:
         while(true) {
            String candidate = null;
            int done;
            if(checkBounds != 0) {
               if(familyIndex < families.length) {
                  checkBounds = 0;
                  continue;
               }

               done = 1;
            } else {
               candidate = families[familyIndex];
               done = 0;
            }

            while(true) {
               if(done == 0) {
                  if(candidate.equalsIgnoreCase(this.fontNames[nameIndex])) {
                     fontName = families[familyIndex];
                     if(flag == 0) {
                        done = 1;
                        continue;
                     }
                  }

                  ++familyIndex;
                  checkBounds = 1;
                  break;
               }

               candidate = fontName;
               if(flag == 0) {
                  if(candidate != null && flag == 0) {
                     break search;
                  }

                  ++nameIndex;
                  continue outer;
               }

               done = 0;
            }
         }

         break;
      }

      // Reached when the list is empty or no entry matched.
      if(fontName == null) {
         fontName = "Dialog";
      }

      // Menus and window titles are bold, and only subTextFont uses subSize.
      this.controlTextFont = new FontUIResource(new Font(fontName, Font.PLAIN, this.size));
      this.systemTextFont = new FontUIResource(new Font(fontName, Font.PLAIN, this.size));
      this.menuTextFont = new FontUIResource(new Font(fontName, Font.BOLD, this.size));
      this.userTextFont = new FontUIResource(new Font(fontName, Font.PLAIN, this.size));
      this.windowTitleFont = new FontUIResource(new Font(fontName, Font.BOLD, this.size));
      this.subTextFont = new FontUIResource(new Font(fontName, Font.PLAIN, this.subSize));
      // Set only after all six fonts exist, so an exception above leaves initialized false and the
      // next getter retries.
      this.initialized = true;
   }

   public FontUIResource getControlTextFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.controlTextFont;
   }

   public FontUIResource getSystemTextFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.systemTextFont;
   }

   public FontUIResource getUserTextFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.userTextFont;
   }

   public FontUIResource getMenuTextFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.menuTextFont;
   }

   public FontUIResource getWindowTitleFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.windowTitleFont;
   }

   public FontUIResource getSubTextFont() {
      if(!this.initialized) {
         this.initFonts();
      }

      return this.subTextFont;
   }
}
