/*
 * Draws a small arrow centred in a fixed 9 by 9 square, taking its direction from two flags and
 * its colour from the component.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * A 9 pixel arrow in the component's foreground: sideways it points right for left-to-right and
 * left for right-to-left, otherwise it points down.
 */
class ArrowIcon implements Icon, Serializable, UIResource {
    private final boolean sideways;
    private final boolean leftToRight;

    ArrowIcon(boolean sideways, boolean leftToRight) {
        this.sideways = sideways;
        this.leftToRight = leftToRight;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int direction = !sideways ? SwingConstants.SOUTH : leftToRight ? SwingConstants.EAST : SwingConstants.WEST;
        // Centred in 9 pixels: a down arrow is 8 by 4 at offset (0, 2), a sideways one 4 by 8 at
        // (2, 0).
        int w = sideways ? 4 : 8;
        int h = sideways ? 8 : 4;
        // With no component the icon falls back to the controlText colour from UIManager.
        AlloyPaintUtils.drawArrow(g, x + (9 - w) / 2, y + (9 - h) / 2, w, h, direction,
            c != null ? c.getForeground() : UIManager.getColor("controlText"), null, null);
    }

    public int getIconWidth() {
        return 9;
    }

    public int getIconHeight() {
        return 9;
    }
}
