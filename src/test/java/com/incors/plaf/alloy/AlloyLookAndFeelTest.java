/*
 * Checks that AlloyLookAndFeel builds its defaults from the theme it is given, read through
 * getDefaults without installing the look and feel. For three built-in themes and one from
 * CustomThemeFactory, it checks the face and selection colours and the background theme's colour
 * objects. It also checks the font theme's control font and the tab pane delegate class. A second
 * test gives a CustomFontTheme a family list and two sizes, then a null font theme.
 */
package com.incors.plaf.alloy;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;

import org.junit.Test;

import com.incors.plaf.ColorSet;
import com.incors.plaf.alloy.themes.CustomFontTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

public class AlloyLookAndFeelTest {
   /**
    * Each theme's face colour, selection, textured title, thumb and tab colours and fonts reach
    * the defaults; the thumbs keep a hover fill of their own and the titles an active one.
    */
   @Test
   public void eachThemeFillsTheDefaults() {
      // The custom theme's face is reused as the last expected face, so the fourth case checks
      // that the factory passes it through.
      Color face = new Color(230, 225, 210);
      DefaultAlloyTheme[] themes = {new AcidTheme(), new BedouinTheme(), new GlassTheme(),
         CustomThemeFactory.createTheme(new Color(90, 130, 70), face, Color.gray, Color.darkGray, Color.orange,
            new Color(250, 220, 160), null)};
      // faces and selections run in step with themes; a new theme needs an entry in both, or the
      // loop indexes past their ends.
      Color[] faces = {new Color(246, 245, 243), new Color(0xeceae6), new Color(245, 246, 247), face};
      Color[] selections = {new Color(225, 226, 163), new Color(0xf5d899), new Color(178, 216, 255),
         new Color(250, 220, 160)};
      for(int i = 0; i < themes.length; i++) {
         UIDefaults d = new AlloyLookAndFeel(themes[i]).getDefaults();
         BackgroundTheme b = themes[i].getBackgroundTheme();
         // Compared by getRGB, so a colour of another class with the same ARGB value passes.
         assertEquals(faces[i].getRGB(), d.getColor("control").getRGB());
         assertEquals(faces[i].getRGB(), d.getColor("TabbedPane.selected").getRGB());
         assertEquals(selections[i].getRGB(), d.getColor("textHighlight").getRGB());
         // assertSame requires the defaults to hold the background theme's own objects.
         assertSame(b.getLightColor(), d.get("RootPane.titleBackground"));
         assertSame(b.getHighlightColor(), d.get("ScrollBar.thumbVerticalBackground"));
         assertSame(b.getBorderColor(), d.get("TabbedPane.tabTopBackground"));
         // The cast needs the highlight colour to be a ColorSet; any other class fails the test
         // with a ClassCastException.
         ColorSet thumb = (ColorSet) b.getHighlightColor();
         // Only identity is compared, so two separate objects of equal colour still pass.
         assertNotSame(thumb.getBase(), thumb.getFocused());
         ColorSet title = (ColorSet) b.getLightColor();
         assertNotSame(title.getBase(), title.getDisabled());
         assertSame(themes[i].getFontTheme().getControlTextFont(), d.getFont("Button.font"));
         assertEquals("com.incors.plaf.alloy.AlloyTabbedPaneUI", d.get("TabbedPaneUI"));
      }
   }

   /**
    * The first installed family of the list is taken; menus and titles are bold, tool tips use
    * the small size; no font theme gives the default one.
    */
   @Test
   public void customFontThemeGivesTheFonts() {
      // The first family is not installed and so is skipped. The expected fonts are named Serif,
      // though the list says serif. 15 is the regular size and 9 the small one.
      UIDefaults d = new AlloyLookAndFeel(new BedouinTheme(new CustomFontTheme(
         new String[] {"No Such Family", "serif", "Dialog"}, 15, 9))).getDefaults();
      assertEquals(new Font("Serif", Font.PLAIN, 15), d.getFont("Button.font"));
      assertEquals(new Font("Serif", Font.PLAIN, 15), d.getFont("TextField.font"));
      assertEquals(new Font("Serif", Font.BOLD, 15), d.getFont("Menu.font"));
      assertEquals(new Font("Serif", Font.BOLD, 15), d.getFont("RootPane.titleFont"));
      assertEquals(9, d.getFont("ToolTip.font").getSize());

      // With no font theme, the default font theme gives the buttons size 12.
      d = new AlloyLookAndFeel(new BedouinTheme(null)).getDefaults();
      assertEquals(12, d.getFont("Button.font").getSize());
   }
}
