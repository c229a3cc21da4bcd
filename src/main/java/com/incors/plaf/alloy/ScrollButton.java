package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;

/**
 * Square button of a scroll bar (or spinner), painted like the scroll bar thumb: the thumb colour
 * set (pressed, rollover, base) inside a bevel frame that lights up on rollover.
 */
class ScrollButton extends JButton implements SwingConstants {
    protected final int direction;
    protected final boolean rollover;
    private final int size;
    private final Color fill;
    private final Color borderColor;
    private final Color rolloverBorderColor;

    ScrollButton(int direction, int size, boolean rollover) {
        this.direction = direction;
        this.size = size;
        this.rollover = rollover;
        boolean vertical = direction == NORTH || direction == SOUTH;
        fill = UIManager.getColor(vertical ? "ScrollBar.thumbVerticalBackground" : "ScrollBar.thumbHorizontalBackground");
        borderColor = UIManager.getColor("ScrollBar.thumbBorderColor");
        rolloverBorderColor = UIManager.getColor("ScrollBar.thumbRolloverBorderColor");
        setFocusable(false);
        setRolloverEnabled(rollover);
        setBorder(null);
    }

    public Dimension getPreferredSize() {
        return new Dimension(size, size);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        boolean hot = rollover && model.isRollover() && isEnabled();
        Color color = fill;
        if (color instanceof ColorSet) {
            ColorSet set = (ColorSet) color;
            color = model.isArmed() && model.isPressed() ? set.getBorder() : hot ? set.getFocused() : set.getBase();
        }
        if (color instanceof Fillable) {
            if (direction == NORTH || direction == SOUTH) {
                ((Fillable) color).paintFill(g, 1, 0, w - 2, h);
            } else {
                ((Fillable) color).paintOutline(g, 0, 1, w, h - 2);
            }
        } else if (color != null) {
            g.setColor(color);
            g.fillRect(1, 1, w - 2, h - 2);
        }
        AlloyPaintUtils.drawBevelFrame(g, hot ? rolloverBorderColor : borderColor, 0, 0, w, h);
    }
}
