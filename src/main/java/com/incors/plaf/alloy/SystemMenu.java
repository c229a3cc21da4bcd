package com.incors.plaf.alloy;

import javax.swing.JMenu;

/**
 * The system menu of a title pane. It opens below the pane and takes the pane's orientation;
 * the bar around it paints the window icon.
 */
class SystemMenu extends JMenu {
    private final AbstractTitlePane owner;

    SystemMenu(AbstractTitlePane owner, Object marker) {
        this.owner = owner;
        setOpaque(false);
        setBorderPainted(false);
        setFocusable(false);
    }

    /**
     * Opens at the bottom of the title pane rather than the bottom of the small bar.
     */
    protected java.awt.Point getPopupMenuOrigin() {
        java.awt.Point p = super.getPopupMenuOrigin();
        p.y = owner.getHeight() - getY() - getParent().getY();
        return p;
    }
}
