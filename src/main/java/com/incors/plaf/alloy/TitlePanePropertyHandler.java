package com.incors.plaf.alloy;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the window's title, icon, resizability and orientation.
 */
class TitlePanePropertyHandler implements PropertyChangeListener {
    private final RootPaneTitlePane titlePane;

    TitlePanePropertyHandler(RootPaneTitlePane titlePane, Object marker) {
        this.titlePane = titlePane;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        Window window = RootPaneTitlePane.getWindow(titlePane);
        if ("resizable".equals(name)) {
            titlePane.updateComponents();
            titlePane.revalidate();
        } else if ("componentOrientation".equals(name) && window != null) {
            titlePane.setComponentOrientation(window.getComponentOrientation());
            titlePane.revalidate();
        }
        if ("title".equals(name) || "iconImage".equals(name) || "resizable".equals(name)
            || "componentOrientation".equals(name)) {
            titlePane.repaint();
        }
    }
}
