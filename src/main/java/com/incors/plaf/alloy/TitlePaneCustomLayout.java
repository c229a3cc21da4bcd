package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Palette layout of a title pane: a low bar holding only the small close button, 9 pixels square,
 * 2 pixels from the trailing edge.
 */
class TitlePaneCustomLayout implements LayoutManager {
    private final AbstractTitlePane owner;

    TitlePaneCustomLayout(AbstractTitlePane owner) {
        this.owner = owner;
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
    }

    public Dimension preferredLayoutSize(Container c) {
        return minimumLayoutSize(c);
    }

    public Dimension minimumLayoutSize(Container c) {
        return new Dimension(30, 13);
    }

    public void layoutContainer(Container c) {
        int x = AlloyPaintUtils.isLeftToRight(owner) ? owner.getWidth() - 9 - 2 : 2;
        owner.paletteCloseButton.setBounds(x, (owner.getHeight() - 9) / 2, 9, 9);
    }
}
