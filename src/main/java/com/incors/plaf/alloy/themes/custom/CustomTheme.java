/*
 * Builds a theme from six colors. The constructor creates the color theme at once, and the
 * background theme is created from it on first request.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.BackgroundTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

import java.awt.Color;

class CustomTheme extends DefaultAlloyTheme
{

  public CustomTheme(Color base, Color face, Color text,
      Color border, Color focus, Color selection,
      AlloyFontTheme font)
  {
    super.colorTheme = new CustomColorTheme(base, face,
        text, border, focus, selection);
    // A null font keeps whatever font theme the superclass set.
    if (font != null)
      super.fontTheme = font;
  }

  public AlloyColorTheme getColorTheme()
  {
    // Never created lazily: the constructor always sets it.
    return super.colorTheme;
  }

  public BackgroundTheme getBackgroundTheme()
  {
    if (super.backgroundTheme == null)
      super.backgroundTheme = new CustomBackgroundTheme(getColorTheme());
    return super.backgroundTheme;
  }
}
