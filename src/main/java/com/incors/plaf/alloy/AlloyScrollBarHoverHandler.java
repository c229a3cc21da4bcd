/*
 * Mouse and motion listener with static state shared by all instances. It tracks which component
 * is hovered and whether the pointer is over the thumb of a JScrollBar whose UI is an
 * AlloyScrollBarUI. Hover is taken on motion and cleared on exit, and each change repaints the
 * component. Presses and releases always repaint. A move without the left button held also clears
 * a leftover dragging flag in the UI.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

class AlloyScrollBarHoverHandler extends MouseAdapter implements MouseMotionListener {
    private static Component hoveredComponent;
    private static boolean thumbHovered = false;

    private AlloyScrollBarHoverHandler() {
    }

    public boolean isHovered(Component c) {
        return c == hoveredComponent;
    }

    /**
     * thumbHovered is one global flag, so it counts only for the component that currently holds
     * the hover slot.
     */
    public boolean isThumbHovered(Component c) {
        return c == hoveredComponent && thumbHovered;
    }

    public void addListeners(Component c) {
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    public void removeListeners(Component c) {
        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseEntered(MouseEvent e) {
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseExited(MouseEvent e) {
        Component c = e.getComponent();
        if (c == hoveredComponent) {
            hoveredComponent = null;
            c.repaint();
        }
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent e) {
        boolean mustRepaint = false;
        if (e.getComponent() != hoveredComponent) {
            hoveredComponent = e.getComponent();
            mustRepaint = true;
        }
        // Thumb tracking applies only to scroll bars that use AlloyScrollBarUI. For every other
        // component the thumb flag is reset after this block.
        if (hoveredComponent instanceof JScrollBar && ((JScrollBar) hoveredComponent).getUI() instanceof AlloyScrollBarUI) {
            AlloyScrollBarUI ui = (AlloyScrollBarUI) ((JScrollBar) hoveredComponent).getUI();
            // A move while the left button is not down means no drag can still be running, so the
            // UI's dragging flag is cleared and a repaint is requested.
            if (AlloyScrollBarUI.isDragging(ui) && !SwingUtilities.isLeftMouseButton(e)) {
                AlloyScrollBarUI.setDragging(ui, false);
                mustRepaint = true;
            }
            boolean flag = ui.isPointOnThumb(e.getX(), e.getY());
            if (thumbHovered != flag) {
                mustRepaint = true;
            }
            thumbHovered = flag;
            // The bar is repainted if hover moved to it, a drag was ended or the pointer crossed
            // the thumb boundary. A move that changes none of these draws nothing.
            if (mustRepaint) {
                hoveredComponent.repaint();
                return;
            }
            return;
        }
        thumbHovered = false;
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mousePressed(MouseEvent e) {
        // Presses and releases repaint whatever component received them, hovered or not.
        e.getComponent().repaint();
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseReleased(MouseEvent e) {
        e.getComponent().repaint();
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent e) {
    }

    AlloyScrollBarHoverHandler(PrivateAccessMarker marker) {
        this();
    }
}
