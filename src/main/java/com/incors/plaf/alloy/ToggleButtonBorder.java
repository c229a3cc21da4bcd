/*
 * Paints a bevelled toggle-button border using the UIManager "ToggleButton.*" colours. It looks
 * sunken when the button is pressed or selected and raised otherwise, and it adds a translucent
 * frame on rollover. Buttons directly inside a JToolBar take a lighter path: sunken edges when
 * pressed or selected, a dark frame on rollover only when the toolbar enables it, and nothing in
 * other states. With controlFlag 0 this path returns before the full bevel is drawn. Insets are a
 * fixed 2 pixels.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.filter.ColorUtil;

public class ToggleButtonBorder extends AbstractBorder implements UIResource
{
	private Color darkShadow;
	private Color shadow;
	private Color highlight;
	private Color borderColor;
	private Color borderDisabledColor;
	private Color rolloverIndicatorColor;
  
  public ToggleButtonBorder() {
  	loadColors();
  }
  
  public void loadColors()
  {
    darkShadow = UIManager.getColor("ToggleButton.darkShadow");
    shadow = UIManager.getColor("ToggleButton.shadow");
    highlight = UIManager.getColor("ToggleButton.highlight");
    borderColor = UIManager.getColor("ToggleButton.borderColor");
    borderDisabledColor = UIManager.getColor("ToggleButton.borderDisabledColor");

    // Alpha 200 out of 255 makes the rollover frame slightly translucent, so the face shows
    // through.
    rolloverIndicatorColor = ColorUtil.withAlpha(UIManager.getColor("ToggleButton.rolloverIndicator"), 200);
  }
    
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // The component must be an AbstractButton; any other component makes this cast throw.
    ButtonModel model = ((AbstractButton)c).getModel();
		
		// linien zeichnen
		g.translate(x,y);

    if (c.getParent() instanceof JToolBar) {
	    if (model.isPressed() || model.isSelected()) {
	      AlloyPaintUtils.drawOuterTopLeftEdges(g, darkShadow, 1, 1, width - 2, height - 2);
	      AlloyPaintUtils.drawOuterBottomRightEdges(g, highlight, 1, 1, width - 2, height - 2);
	      if (DesignFlags.controlFlag == 0) {
	        // Each early return must undo the translation, or the caller's Graphics stays offset
	        // for later painting.
	        g.translate(-x,-y);
	        return;
	      }
	    }

	    // The comparison is by identity, so only the Boolean.TRUE instance turns the rollover
	    // frame on; any other value suppresses it.
	    if (!(model.isRollover() && ((JToolBar)c.getParent()).getClientProperty("isRolloverBorderEffect")==Boolean.TRUE)) {
	      g.translate(-x,-y);
	      return;
	    }

	    AlloyPaintUtils.drawOuterFrame(g, darkShadow, 1, 1, width - 2, height - 2);
	    if (DesignFlags.controlFlag == 0) {
	      g.translate(-x,-y);
	      return;
	    }
    }

		// Wenn opaque gesetzt ist und die Inhaltsflaeche gemalt werden soll --> Rand mit Hintergrundfarbe fuellen
    if (c.isOpaque() && (c instanceof JToggleButton) && ((JToggleButton)c).isContentAreaFilled()) {
      // The insets exclude the margin. The top and bottom strips use those inset sizes, while the
      // left and right strips are a fixed 2 pixels wide.
      java.awt.Insets i = AlloyPaintUtils.getBorderInsetsWithoutMargin((JComponent)c, null);
    	g.setColor(c.getBackground());
      // Oben
      g.fillRect(0,0, width, i.top);
      // Links
      g.fillRect(0,i.top, 2, height-i.top-i.bottom);
      // Rechts
      g.fillRect(width-i.right,i.top, 2, height-i.top-i.bottom);
      // Unten
      g.fillRect(0,height-i.bottom, width, i.bottom);
    }
	
    if (c.isEnabled()) {
      boolean isPressed = model.isPressed();
      boolean isSelected = model.isSelected();

      // The highlight goes on the bottom-right edges and the shadow on the top-left. The inner
      // column at x=2 is the highlight colour when raised and the shadow colour when pressed or
      // selected.
      AlloyPaintUtils.drawOuterBottomRightEdges(g, highlight, 1, 1, width - 1, height - 1);
      g.setColor( (!isPressed && !isSelected)?highlight:shadow);
      g.fillRect(2, 2, 1, height-4);

      AlloyPaintUtils.drawOuterTopLeftEdges(g, shadow, 0, 0, width - 1, height - 1);
      // Only a raised button gets the inner shadow column at width-3. For example, a 40-pixel-wide
      // button gets it at x=37.
      if (!isPressed && !isSelected) {
        g.setColor(shadow);
        g.fillRect(width-3, 2, 1, height-4);
      }

      AlloyPaintUtils.drawOuterFrame(g, borderColor, 1, 1, width - 2, height - 2);

      if ( ((AbstractButton)c).getModel().isRollover()) {
        AlloyPaintUtils.drawBevelFrame(g, rolloverIndicatorColor, 2, 2, width-4, height-4);
      }
      // When controlFlag is nonzero, the disabled-colour frame overwrites the normal border frame
      // even on enabled buttons.
      if (DesignFlags.controlFlag != 0) {
        AlloyPaintUtils.drawOuterFrame(g, borderDisabledColor, 1, 1, width - 2, height - 2);
      }
    } else {
      AlloyPaintUtils.drawOuterFrame(g, borderDisabledColor, 1, 1, width - 2, height - 2);
    }
		g.translate(-x,-y);
  }


	private static final Insets borderInsets = new Insets(2,2,2,2);
	
  public Insets getBorderInsets(Component c) {
    return borderInsets;
  }

	
  /**
   * Copies the values into the caller's object; a null argument returns the shared static
   * instance, which must not be modified.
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
