package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Divider whose one-touch buttons draw cached arrows in the SplitPane.arrow colours.
 */
class SplitPaneDivider extends BasicSplitPaneDivider {
    Color arrowColor = UIManager.getColor("SplitPane.arrowColor");
    Color arrowPressedColor = UIManager.getColor("SplitPane.arrowPressedColor");
    Color arrowRolloverColor = UIManager.getColor("SplitPane.arrowRolloverColor");

    SplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
    }

    protected JButton createLeftOneTouchButton() {
        return new CachedIconButton(this, true);
    }

    protected JButton createRightOneTouchButton() {
        return new CachedIconButton(this, false);
    }

    /**
     * The left (top) button moves the divider to its minimum, or back to its last location from
     * the maximum; the right (bottom) button the other way round.
     */
    void oneTouch(JButton button) {
        Insets insets = splitPane.getInsets();
        boolean vertical = orientation == JSplitPane.VERTICAL_SPLIT;
        int min = vertical ? insets.top : insets.left;
        int max = vertical ? splitPane.getHeight() - insets.bottom - getHeight()
            : splitPane.getWidth() - insets.right - getWidth();
        int current = splitPaneUI.getDividerLocation(splitPane);
        int last = splitPane.getLastDividerLocation();
        int location;
        if (button == leftButton) {
            location = current >= max ? Math.max(min, Math.min(last, max)) : min;
        } else {
            location = current <= min ? Math.min(max, Math.max(last, min)) : max;
        }
        splitPane.setDividerLocation(location);
    }

    static JSplitPane getSplitPane(SplitPaneDivider divider) {
        return divider.splitPane;
    }

    static int getOrientation(SplitPaneDivider divider) {
        return divider.orientation;
    }
}
