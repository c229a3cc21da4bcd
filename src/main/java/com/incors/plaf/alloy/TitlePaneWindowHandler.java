package com.incors.plaf.alloy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Repaints the title pane when its window is activated or deactivated, and rebuilds its buttons
 * when the window is iconified, maximized or restored.
 */
class TitlePaneWindowHandler extends WindowAdapter {
    private final RootPaneTitlePane titlePane;

    TitlePaneWindowHandler(RootPaneTitlePane titlePane, Object marker) {
        this.titlePane = titlePane;
    }

    public void windowActivated(WindowEvent e) {
        titlePane.repaint();
    }

    public void windowDeactivated(WindowEvent e) {
        titlePane.repaint();
    }

    public void windowStateChanged(WindowEvent e) {
        titlePane.updateComponents();
        titlePane.revalidate();
        titlePane.repaint();
    }
}
