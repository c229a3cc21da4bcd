/*
 * Mouse listener that marks one component at a time as hovered and repaints it when the pointer
 * enters and leaves. hoveredComponent is static, so all instances share a single hover slot, and
 * isHovered checks by identity.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlloyComponentHoverHandler extends MouseAdapter {
    private static Component hoveredComponent;

    private AlloyComponentHoverHandler() {
    }

    public boolean isHovered(Component c) {
        return c == hoveredComponent;
    }

    public void addListener(Component c) {
        c.addMouseListener(this);
    }

    public void removeListener(Component c) {
        c.removeMouseListener(this);
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseEntered(MouseEvent e) {
        // Entering a new component takes the hover slot and repaints only that component. The one
        // that held it before is not repainted here.
        if (e.getComponent() != hoveredComponent) {
            hoveredComponent = e.getComponent();
            AlloyComponentHoverHandler.hoveredComponent.repaint();
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseExited(MouseEvent e) {
        // Only the component that still holds the slot can clear it, so a late exit from an older
        // component leaves the newer hover in place.
        if (e.getComponent() == hoveredComponent) {
            hoveredComponent = null;
            e.getComponent().repaint();
        }
    }

    AlloyComponentHoverHandler(PrivateAccessMarker marker) {
        this();
    }
}
