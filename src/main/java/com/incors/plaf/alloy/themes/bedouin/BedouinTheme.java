/*
 * Supplies the Bedouin color and background themes, each created on first request and stored in
 * the inherited fields.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.BackgroundTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

public class BedouinTheme extends DefaultAlloyTheme
{

  public BedouinTheme()
  {

  }

  public BedouinTheme(AlloyFontTheme alloyfonttheme)
  {
    super.fontTheme = alloyfonttheme;
  }

  public AlloyColorTheme getColorTheme()
  {
    if (super.colorTheme == null)
      super.colorTheme = new BedouinColorTheme();
    return super.colorTheme;
  }

  public BackgroundTheme getBackgroundTheme()
  {
    // Calls getColorTheme so that the color theme is created first when the background theme is
    // requested before it.
    if (super.backgroundTheme == null)
      super.backgroundTheme = new BedouinBackgroundTheme(getColorTheme());
    return super.backgroundTheme;
  }
}
