/*
 * Paints toolbar borders. A floatable toolbar first gets a gradient grip, and then the edge lines
 * are drawn over it. Horizontal toolbars get a highlight line along the top and a borderColor line
 * along the bottom; vertical toolbars get a highlight line on the left and a borderColor line on
 * the right. When controlFlag is nonzero, horizontal toolbars get the side lines too and enabled
 * toolbars switch to the disabled colour. getBorderInsets combines base padding, 14 pixels of grip
 * space and the toolbar margin. gripBounds and contentInsets are instance fields that every call
 * overwrites.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class ToolBarBorder extends AbstractBorder implements UIResource, SwingConstants
{
  private Color shadow;
  private Color darkShadow;
  private Color highlight;
  private Color borderColor;
  private Color borderDisabledColor;
	
  /**
   * A scratch rectangle reused by each paint call; its value only matters within one call.
   */
  private Rectangle gripBounds = new Rectangle(0,0,0,0);
  private Insets contentInsets = new Insets(0,0,0,0);

  
  public ToolBarBorder() {
  	loadColors();
  }

  public void loadColors()
  {
    darkShadow = UIManager.getColor("ToolBar.darkShadow");
    shadow = UIManager.getColor("ToolBar.shadow");
    highlight = UIManager.getColor("ToolBar.highlight");
    borderColor = UIManager.getColor("ToolBar.borderColor");
    borderDisabledColor = UIManager.getColor("ToolBar.borderDisabledColor");
  }
    
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
  	g.translate(x,y);

  	// Zuerst das Handle malen, damit es hinter den Linien liegt
  	int orientation = ((JToolBar)c).getOrientation();
  	if (((JToolBar) c).isFloatable()) {
  		if (orientation == HORIZONTAL) {
  			boolean leftToRight = AlloyPaintUtils.isLeftToRight(c);
  			// A left-to-right grip sits at x=4, 8 pixels wide, spanning height-5 from y=3. For a
  			// 30-pixel-tall toolbar that covers y=3 through y=27.
  			if (leftToRight) {
    			// Zeichne vertikales Handle vorne
  	  	  	gripBounds.setBounds(4, 3, 8, c.getSize().height-5);
  	    }
  	    // A right-to-left grip sits 11 pixels from the right edge. When controlFlag is nonzero,
  	    // the last setBounds replaces it with an 8-pixel strip across the top.
  	    if (!leftToRight || DesignFlags.controlFlag != 0) {
	  	    // Zeichne vertikales Handle hinten
	  	    gripBounds.setBounds(c.getBounds().width - 11, 3, 8, c.getSize().height - 5);
	  	    if (DesignFlags.controlFlag != 0) {
	  	      gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);
	  	    }
  	    }
  	  } else {
  	  	// Zeichne horizontales Handle oben
  			gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);
  		}

  		AlloyPaintUtils.paintGradientRect(g, darkShadow, highlight, gripBounds, true);
  	}
  	
    if (orientation == HORIZONTAL) {
      if (c.isEnabled()) {
        g.setColor(highlight);
        if (DesignFlags.controlFlag != 0) {
          g.setColor(borderDisabledColor);
        }
      } else {
        g.setColor(borderDisabledColor);
      }
      g.fillRect(0, 0, width, 1);
      if (c.isEnabled()) {
        g.setColor(borderColor);
        if (DesignFlags.controlFlag != 0) {
          g.setColor(borderDisabledColor);
        }
      } else {
        g.setColor(borderDisabledColor);
      }
      g.fillRect(0, height - 1, width, 1);
      // With controlFlag 0, a horizontal toolbar is finished here; otherwise it falls through and
      // also gets the vertical side lines.
      if (DesignFlags.controlFlag == 0) {
        g.translate(-x,-y);
        return;
      }
    }

    if (c.isEnabled()) {
      g.setColor(highlight);
      if (DesignFlags.controlFlag != 0) {
        g.setColor(borderDisabledColor);
      }
    } else {
      g.setColor(borderDisabledColor);
    }
    g.fillRect(0, 0, 1, height);

    if (c.isEnabled()) {
      g.setColor(borderColor);
      if (DesignFlags.controlFlag != 0) {
        g.setColor(borderDisabledColor);
      }
    } else {
      g.setColor(borderDisabledColor);
    }
    g.fillRect(width - 1, 0, 1, height);

		g.translate(-x,-y);
  }


	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, null);
	}
	

  /**
   * Example: a horizontal, left-to-right, floatable toolbar with controlFlag 0 and margin
   * (1,1,1,1) yields top 3, left 15, bottom 3, right 4.
   */
  public Insets getBorderInsets(Component c, Insets insets2) {
    
		JToolBar toolBar = (JToolBar) c;
		int orientation = toolBar.getOrientation();

  	// insets aliases contentInsets. One of the two branches below always assigns all four fields
  	// before the margin is added, so values never build up across calls.
  	Insets insets = contentInsets;
  	if (insets2==null) {
  		insets2 = new Insets(0,0,0,0);
  	}
  	
		if (orientation == SwingConstants.HORIZONTAL) {
			insets.bottom = 2;
      insets.top = 2;
			insets.right = 3;
      insets.left = 3;
		}
		// When controlFlag is nonzero, this overrides the horizontal padding with the vertical
		// values of 3 top and bottom and 2 left and right.
		if (orientation != SwingConstants.HORIZONTAL || DesignFlags.controlFlag != 0) {
      insets.bottom = 3;
      insets.top = 3;
      insets.right = 2;
      insets.left = 2;
		}

    if (toolBar.isFloatable()) {
      if (((JToolBar)c).getOrientation() == SwingConstants.HORIZONTAL) {
        boolean leftToRight = AlloyPaintUtils.isLeftToRight(c);
        if (leftToRight) {
          insets.left = 14;
        }
        if (!leftToRight || DesignFlags.controlFlag != 0) {
          insets.right = 14;
          if (DesignFlags.controlFlag != 0) {
            insets.top = 14;
          }
        }
      } else {
        insets.top = 14;
      }
    }

    // Den Margin dazuaddieren
  	Insets margin = toolBar.getMargin();
  	// A null margin adds nothing.
  	if (margin!=null) {
  		insets.left += margin.left;
  		insets.top += margin.top;
  		insets.right += margin.right;
  		insets.bottom += margin.bottom;
  	}

    // The values are copied out, so callers never hold a reference to contentInsets.
    insets2.top = insets.top;
    insets2.left = insets.left;
    insets2.bottom = insets.bottom;
    insets2.right = insets.right;
    
    return insets2;
  }
}
