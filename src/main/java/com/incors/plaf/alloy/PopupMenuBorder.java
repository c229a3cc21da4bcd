/*
 * Draws a one-pixel rectangle around a popup menu and reports fixed 2-pixel insets on every side.
 * The colour is read from the UIManager key "PopupMenu.borderColor" on construction and again
 * whenever loadColors is called.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class PopupMenuBorder extends AbstractBorder implements UIResource
{
  private Color borderColor;
  
  public PopupMenuBorder() {
  	loadColors();
  }
  
  public void loadColors()
  {
    borderColor = UIManager.getColor("PopupMenu.borderColor");
  }
    
  /**
   * This field is static and shared by every instance; getBorderInsets copies its values out
   * rather than returning it.
   */
  protected static Insets borderInsets = new Insets(2, 2, 2, 2);

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    g.setColor(borderColor);
    // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the line inside the
    // component.
    g.drawRect(x, y, width - 1, height - 1);
  }

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, null);
	}

  /**
   * When insets is null, a new object is filled in, so callers never receive the shared static
   * instance.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets==null) {
      insets = new Insets(0,0,0,0);
    }

    insets.top = borderInsets.top;
    insets.left = borderInsets.left;
    insets.bottom = borderInsets.bottom;
    insets.right = borderInsets.right;
    return insets;
  }
}
