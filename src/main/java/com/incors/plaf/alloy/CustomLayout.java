/*
 * Sizes and arranges a JRootPane that has the Alloy title pane; both size queries and the layout
 * read the panes from the root pane itself, so no component registration is kept.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Root pane layout with the Alloy title pane: inside the border come the title pane, the menu bar
 * and the content pane from top to bottom; the layered and glass panes fill the inside.
 */
class CustomLayout implements LayoutManager2 {
    public Dimension preferredLayoutSize(Container parent) {
        return size((JRootPane) parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size((JRootPane) parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Width is the widest present part, height the sum of the parts: a 24 pixel title pane, a 20
     * pixel menu bar and a 300 pixel content pane give 344, plus the top and bottom insets.
     */
    private Dimension size(JRootPane root, boolean preferred) {
        Component[] parts = {titlePane(root), root.getJMenuBar(), root.getContentPane()};
        Insets insets = root.getInsets();
        int width = 0;
        int height = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                Dimension d = preferred ? parts[i].getPreferredSize() : parts[i].getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
            }
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    private static JComponent titlePane(JRootPane root) {
        // Only an AlloyRootPaneUI has a title pane; any other UI gives null, and the title pane is
        // skipped.
        return root.getUI() instanceof AlloyRootPaneUI ? ((AlloyRootPaneUI) root.getUI()).getTitlePane() : null;
    }

    public void layoutContainer(Container parent) {
        JRootPane root = (JRootPane) parent;
        Insets insets = root.getInsets();
        int width = root.getWidth() - insets.left - insets.right;
        int height = root.getHeight() - insets.top - insets.bottom;
        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(insets.left, insets.top, width, height);
        }
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(insets.left, insets.top, width, height);
        }
        // Placement starts at 0, not at the insets: Swing puts the menu bar and content pane
        // inside the layered pane, which already sits within them.
        int y = 0;
        JComponent titlePane = titlePane(root);
        if (titlePane != null) {
            int h = titlePane.getPreferredSize().height;
            titlePane.setBounds(0, y, width, h);
            y += h;
        }
        if (root.getJMenuBar() != null) {
            int h = root.getJMenuBar().getPreferredSize().height;
            root.getJMenuBar().setBounds(0, y, width, h);
            y += h;
        }
        if (root.getContentPane() != null) {
            // Clamped at 0 so the content pane never gets a negative height: with 40 pixels
            // inside, a 24 pixel title and a 20 pixel menu bar leave y at 44 and height 0.
            root.getContentPane().setBounds(0, y, width, Math.max(0, height - y));
        }
    }

    /**
     * Nothing to record, because the parts are found through the root pane.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    public void invalidateLayout(Container target) {
    }
}
