/*
 * Supplies background colors on top of a wrapped color theme: the highlight color is a gradient
 * set built on first request and then reused, while the shadow color is the inherited default
 * highlight. Two static accessors hand the wrapped theme to that gradient set's constructor.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.DefaultColorScheme;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

public class BedouinBackgroundTheme extends DefaultColorScheme
    implements Serializable
{

  public static int depth;
  private ColorUIResource gradient;
  private ColorUIResource shadowGradient;

  public BedouinBackgroundTheme(AlloyColorTheme alloycolortheme)
  {
    super(alloycolortheme);
  }

  public ColorUIResource getHighlightColor()
  {
    // Later calls return the same cached object.
    if (gradient == null)
      gradient = new BedouinGradientTheme(this);
    return gradient;
  }

  public ColorUIResource getShadowColor()
  {
    return getDefaultHighlight();
  }

  static AlloyColorTheme getOuterColorTheme(BedouinBackgroundTheme bedouinbackgroundtheme)
  {
    return bedouinbackgroundtheme.theme;
  }

  static AlloyColorTheme getOuterColorThemeAlt(BedouinBackgroundTheme bedouinbackgroundtheme)
  {
    return bedouinbackgroundtheme.theme;
  }
}
