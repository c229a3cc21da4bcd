/*
 * Paints a centred arrow over the ScrollButton's own face, sized from the button's width; its
 * colours come from UIManager once, at construction.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * Scroll button with an arrow pointing in its direction, half as long as the button is wide.
 */
class ArrowButton extends ScrollButton {
    /**
     * Read only here, so later UIManager changes miss existing buttons.
     */
    private final Color arrowColor;
    private final Color disabledArrowColor;
    private final Color lightColor;

    ArrowButton(int direction, int size, boolean rollover) {
        super(direction, size, rollover);
        arrowColor = UIManager.getColor("ScrollBar.thumbDarkShadow");
        disabledArrowColor = UIManager.getColor("ScrollBar.thumbShadow");
        lightColor = UIManager.getColor("ScrollBar.thumbHighlight");
    }

    public void paint(Graphics g) {
        super.paint(g);
        // Even and rounded down: width 17 gives 17/4*2 = 8, depth 4; pointing north or south, the
        // arrow is 8 by 4 at x 4.
        int length = getWidth() / 4 * 2;
        int depth = length / 2;
        boolean vertical = direction == NORTH || direction == SOUTH;
        int w = vertical ? length : depth;
        int h = vertical ? depth : length;
        int x = (getWidth() - w) / 2;
        int y = (getHeight() - h) / 2;
        if (isEnabled()) {
            AlloyPaintUtils.drawArrow(g, x, y, w, h, direction, arrowColor, null, lightColor);
        } else {
            // A disabled arrow gets no light colour.
            AlloyPaintUtils.drawArrow(g, x, y, w, h, direction, disabledArrowColor, null, null);
        }
    }
}
