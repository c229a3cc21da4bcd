/*
 * Resizes a Frame or Dialog when the user drags its edges. While no drag is running, motion and
 * enter events ask AlloyRootPaneUI for the drag direction under the pointer and show the matching
 * resize cursor. A press inside a resize zone records the pointer position and window size, and
 * drags pass offsets from that point to changeWindowBounds. Release ends the drag, restores
 * painting and the cursor, and revalidates the window. On exit the cursor that was in place before
 * any resize cursor is put back.
 */
package com.incors.plaf.alloy;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingConstants;

class AlloyWindowResizeHandler extends MouseAdapter implements MouseMotionListener {
    /**
     * True only between a press inside a resize zone and the following release. While it is set,
     * motion, enter and exit leave the cursor alone.
     */
    boolean dragging;
    /**
     * This is a SwingConstants direction, or -1 when the pointer is outside every resize zone. A
     * press while it is -1 starts no drag.
     */
    int dragDirection;
    /**
     * Holds the cursor to restore on exit. It is null until updateCursor first captures it and is
     * reset to null in mouseExited.
     */
    Cursor savedCursor;
    /**
     * The pointer position and window size at the press. Every drag offset is measured from these
     * values.
     */
    int startX;
    int startY;
    int startWidth;
    int startHeight;
    /**
     * Supplies the drag-direction lookup, the mapping to cursor types, the root pane to repaint
     * and the bounds change itself.
     */
    private final AlloyRootPaneUI rootPaneUI;

    private AlloyWindowResizeHandler(AlloyRootPaneUI uiArg) {
        this.rootPaneUI = uiArg;
        this.dragging = false;
        this.dragDirection = -1;
        this.savedCursor = null;
        this.startX = 0;
        this.startY = 0;
        this.startWidth = 0;
        this.startHeight = 0;
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent e) {
        // The cast requires this listener to be registered on the Window itself, so event
        // coordinates are relative to the window.
        Window w = (Window) e.getSource();
        if (!this.dragging && isResizableWindow(w)) {
            updateCursor(w, e.getX(), e.getY());
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseReleased(MouseEvent e) {
        if (this.dragging) {
            this.dragging = false;
            Window w = (Window) e.getSource();
            // If painting was switched off at the press, the height is shrunk by one pixel,
            // painting is turned back on and the height is restored. This forces a bounds change
            // after painting is active again.
            if (w.getIgnoreRepaint()) {
                w.setBounds(w.getX(), w.getY(), w.getWidth(), w.getHeight() - 1);
                w.setIgnoreRepaint(false);
                w.setBounds(w.getX(), w.getY(), w.getWidth(), w.getHeight() + 1);
            }
            updateCursor(w, e.getX(), e.getY());
            // Lays the window out at its final size once the drag is over.
            w.validate();
            AlloyRootPaneUI.getRootPane(this.rootPaneUI).repaint();
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseEntered(MouseEvent e) {
        if (!this.dragging) {
            Window w = (Window) e.getSource();
            if (isResizableWindow(w)) {
                updateCursor(w, e.getX(), e.getY());
            }
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseExited(MouseEvent e) {
        if (!this.dragging) {
            ((Window) e.getSource()).setCursor(this.savedCursor);
            this.savedCursor = null;
            this.dragDirection = -1;
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mousePressed(MouseEvent e) {
        Window w = (Window) e.getSource();
        if (isResizableWindow(w) && this.dragDirection != -1) {
            this.dragging = true;
            this.startX = e.getX();
            this.startY = e.getY();
            this.startWidth = w.getWidth();
            this.startHeight = w.getHeight();
            // When the toolkit does not lay out continuously during a resize, painting is
            // suspended for the drag and turned back on in mouseReleased.
            if (!Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
                w.setIgnoreRepaint(true);
            }
        }
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent e) {
        boolean flagged = DesignFlags.state != 0;
        int deltaX = e.getX() - this.startX;
        int deltaY = e.getY() - this.startY;
        Window w = (Window) e.getSource();
        if (this.dragDirection == SwingConstants.NORTH) {
            this.rootPaneUI.changeWindowBounds(w, deltaY, 0, 0, 0);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.NORTH_WEST) {
            this.rootPaneUI.changeWindowBounds(w, deltaY, deltaX, 0, 0);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.WEST) {
            this.rootPaneUI.changeWindowBounds(w, 0, deltaX, 0, 0);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.SOUTH_WEST) {
            // For south and east edges the value passed is the offset minus the growth already
            // applied. For example, startHeight 300, current height 310 and deltaY 25 give 25 -
            // 310 + 300 = 15, which is the growth still needed to reach 300 + 25.
            this.rootPaneUI.changeWindowBounds(w, 0, deltaX, (deltaY - w.getHeight()) + this.startHeight, 0);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.SOUTH) {
            this.rootPaneUI.changeWindowBounds(w, 0, 0, (deltaY - w.getHeight()) + this.startHeight, 0);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.SOUTH_EAST) {
            this.rootPaneUI.changeWindowBounds(w, 0, 0, (deltaY - w.getHeight()) + this.startHeight, (deltaX - w.getWidth()) + this.startWidth);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.EAST) {
            this.rootPaneUI.changeWindowBounds(w, 0, 0, 0, (deltaX - w.getWidth()) + this.startWidth);
            if (!flagged) {
                return;
            }
        }
        if (this.dragDirection == SwingConstants.NORTH_EAST) {
            this.rootPaneUI.changeWindowBounds(w, deltaY, 0, 0, (deltaX - w.getWidth()) + this.startWidth);
        }
    }

    private void updateCursor(Window w, int x, int y) {
        boolean flagged = DesignFlags.state != 0;
        // The cursor is captured once per hover. If no direction is set yet, the window's own
        // cursor is saved. If a direction is already set, the window already shows a resize
        // cursor, so the default cursor is saved instead, as it is whenever DesignFlags.state is
        // nonzero.
        if (this.savedCursor == null) {
            if (this.dragDirection == -1) {
                this.savedCursor = w.getCursor();
                if (flagged) {
                    this.savedCursor = Cursor.getDefaultCursor();
                }
            } else {
                this.savedCursor = Cursor.getDefaultCursor();
            }
        }
        int direction = AlloyRootPaneUI.getDragDirection(this.rootPaneUI, AlloyRootPaneUI.getRootPane(this.rootPaneUI), x, y);
        // The cursor changes only when the direction changes, so moves within one zone do no work.
        if (direction != this.dragDirection) {
            this.dragDirection = direction;
            int cursorType = this.rootPaneUI.getCursorForDragDirection(this.dragDirection);
            // Cursor.DEFAULT_CURSOR means no resize zone here, so the saved cursor is put back.
            if (cursorType != Cursor.DEFAULT_CURSOR) {
                w.setCursor(Cursor.getPredefinedCursor(cursorType));
                if (!flagged) {
                    return;
                }
            }
            w.setCursor(this.savedCursor);
        }
    }

    private boolean isResizableWindow(Window w) {
        if (w instanceof Frame) {
            Frame frame = (Frame) w;
            // MAXIMIZED_BOTH is MAXIMIZED_HORIZ | MAXIMIZED_VERT; a frame maximized in either
            // direction is not resized. Windows that are neither Frame nor Dialog never are.
            return frame.isResizable() && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
        }
        if (!(w instanceof Dialog)) {
            return false;
        }
        return ((Dialog) w).isResizable();
    }

    AlloyWindowResizeHandler(AlloyRootPaneUI uiArg, PrivateAccessMarker marker) {
        this(uiArg);
    }
}
