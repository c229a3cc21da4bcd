/*
 * Paints text-field style borders. JTextComponents use the ColorSchemeBorder painting, set up with
 * "TextField". Any other component gets a plain one-pixel rectangle in borderColor, or in
 * borderDisabledColor when it is disabled. Insets are fixed at 3 pixels on each side.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class TextFieldBorder extends ColorSchemeBorder implements UIResource
{
	private static final Insets borderInsets = new Insets(3,3,3,3);
	
	public TextFieldBorder()
	{
		super("TextField");
	}

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
  	if (c instanceof JTextComponent)
  	{
  		super.paintBorder(c, g, x, y, width, height);
  	}
  	else
  	{
      g.translate(x,y);
      if (c.isEnabled()) {
        g.setColor(borderColor);
        // When controlFlag is nonzero, enabled components also get the disabled colour.
        if (DesignFlags.controlFlag != 0) {
          g.setColor(borderDisabledColor);
        }
      } else {
        g.setColor(borderDisabledColor);
      }

      g.drawRect(0, 0, width - 1, height - 1);
      g.translate(-x,-y);
  	}
  }

  /**
   * Returns the shared static object, so callers must not modify it.
   */
  public Insets getBorderInsets(Component c) {
    return borderInsets;
  }

  /**
   * A null argument falls back to the shared object instead of allocating a new one.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    if (insets==null) {
      return getBorderInsets(c);
    }

    insets.top = borderInsets.top;
    insets.left = borderInsets.left;
    insets.bottom = borderInsets.bottom;
    insets.right = borderInsets.right;
    return insets;
  }
}
