/*
 * Draws one small arrow button for a split-pane divider. The pressed and rollover states are
 * painted straight onto the screen, and the normal state is copied from an offscreen image that is
 * cached for each arrow direction. The owner divider supplies the orientation, the split pane and
 * the three arrow colours. Clicks go to an ArrowButtonListener built around this button.
 * Background, border and focus painting are all switched off, so only the arrow is visible.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

  class CachedIconButton extends JButton {
  	private boolean upward;
  	private BufferedImage cachedImage;
  	private int cachedDirection;

    private final SplitPaneDivider owner;
    
    public CachedIconButton(SplitPaneDivider owner, boolean upward) {
      this.owner = owner;
    	this.upward = upward;
      
      addActionListener( new ArrowButtonListener(this));
    }

    /**
     * Ignores every border, including one a look-and-feel installs, so the arrow stays at its
     * fixed offsets inside the button.
     */
    public void setBorder(Border border) { }
    
    public void paint(Graphics g) {
      if (SplitPaneDivider.getSplitPane(owner)==null)
        return;
      int direction;
      int x, y, width, height;
      // With a horizontal divider and controlFlag 0, the arrow points up or down in a 10x4 box at
      // (0,1); in every other case it points sideways in a 4x10 box at (1,0).
      if (SplitPaneDivider.getOrientation(owner) == SwingConstants.HORIZONTAL && DesignFlags.controlFlag == 0) {
        direction = (upward ? SwingConstants.NORTH : SwingConstants.SOUTH);
        x = 0;
        y = 1;
        width = 10;
        height = 4;
		} else {
			// When upward, this gives WEST if controlFlag is 0 and EAST otherwise; when not
			// upward, it always gives EAST.
			direction = (upward ? (DesignFlags.controlFlag != 0 ? SwingConstants.EAST : SwingConstants.WEST) : SwingConstants.EAST);
      x = 1;
      y = 0;
      width = 4;
      height = 10;
		}

    // With controlFlag 0, a pressed or rollover arrow returns early; otherwise execution falls
    // through and the cached normal arrow is drawn over it.
    if (model.isPressed()) {
      AlloyPaintUtils.drawArrow(g, x, y, width, height, direction, owner.arrowPressedColor, null, null);
      if (DesignFlags.controlFlag == 0) return;
    }

    if (model.isRollover()) {
      AlloyPaintUtils.drawArrow(g, x, y, width, height, direction, owner.arrowRolloverColor, null, null);
      if (DesignFlags.controlFlag == 0) return;
    }

  	// The cache is rebuilt only when the direction differs from the one it was drawn for.
  	if (cachedImage==null || cachedDirection != direction) {
  		cachedDirection = direction;
  		// NORTH and SOUTH only come from the 10x4 branch and EAST and WEST only from the 4x10
  		// branch, so keying the cache on direction also keeps the image size right.
  		cachedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
      Graphics imageGraphics = cachedImage.getGraphics();
      AlloyPaintUtils.drawArrow(imageGraphics, 0, 0, width, height, direction, owner.arrowColor, null, null);
      imageGraphics.dispose();
  	}
		g.drawImage(cachedImage, x, y, null);

		}

    public boolean isOpaque() { return false; }
    public boolean isContentAreaFilled() { return false; }
    public boolean isFocusTraversable() { return false; }
    public boolean isFocusPainted() { return false; }
    public boolean isBorderPainted() { return false; }
  }
