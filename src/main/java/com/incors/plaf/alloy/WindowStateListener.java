package com.incors.plaf.alloy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.RootPaneContainer;

/**
 * Repaints the root pane when its window is activated or deactivated, so the border takes its
 * active or inactive colours.
 */
class WindowStateListener extends WindowAdapter {
    public void windowActivated(WindowEvent e) {
        repaint(e);
    }

    public void windowDeactivated(WindowEvent e) {
        repaint(e);
    }

    private void repaint(WindowEvent e) {
        if (e.getWindow() instanceof RootPaneContainer) {
            ((RootPaneContainer) e.getWindow()).getRootPane().repaint();
        }
    }
}
