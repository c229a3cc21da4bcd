package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

import java.awt.Color;

/**
 * Makes a theme from six colours of the caller's own.
 */
public class CustomThemeFactory
{

  /**
   * Inert flag read by the custom theme classes; false in normal use.
   */
  static boolean toggle;

  /**
   * base is the hue of selections and title bars, face the colour of panels and controls, text
   * the disabled text, border the border of fields and buttons, focus the rollover and focus
   * indicators, selection the background of selected text. A null font keeps the default fonts.
   */
  public static DefaultAlloyTheme createTheme(Color base, Color face, Color text,
      Color border, Color focus, Color selection, AlloyFontTheme font)
  {
    return new CustomTheme(base, face, text, border, focus, selection, font);
  }
}
