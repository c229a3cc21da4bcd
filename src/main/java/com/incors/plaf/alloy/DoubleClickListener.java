package com.incors.plaf.alloy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Maximizes or restores the window when the title pane is
 * double clicked.
 */
class DoubleClickListener extends MouseAdapter {

    private final RootPaneTitlePane owner;

    DoubleClickListener(RootPaneTitlePane owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {

        // Only process one button, two clicks
        if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2)
            return;

        // Only maximize if maximize button is visible
        if (!owner.hasMaximizeButton()) {
            return;
        }

        if (owner.isMaximized()) {
            owner.restore();
        } else {
            // Maximize the window
            owner.maximize();
        }
    }
}
