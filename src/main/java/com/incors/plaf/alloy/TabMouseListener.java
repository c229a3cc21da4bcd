/*
 * Mouse handler for a tabbed pane that keeps the rollover index stored in AlloyTabbedPaneUI in
 * step with the pointer. On each move it copies the old index, sets the new one from tabAtLocation
 * and compares them. When the two differ, it marks both tabs' rectangles from getRects dirty and
 * paints them at once. On exit it clears the index and paints the tab that had been hovered.
 */
package com.incors.plaf.alloy;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tracks which tab is under the pointer and repaints only the old and new tab rectangles. The
 * index read through getRolloverTabIndex is -1 when no tab is hovered.
 */
public class TabMouseListener extends BasicTabbedPaneUI.MouseHandler implements MouseMotionListener {
    /**
     * The previous rollover index, copied from the UI at the start of each event so the old tab
     * can still be located after the UI value changes. A value of -1 means no tab.
     */
    int hoveredTab;
    private final AlloyTabbedPaneUI tabbedPaneUI;

    public TabMouseListener(AlloyTabbedPaneUI tabbedPaneuiArg) {
        // MouseHandler is an inner class of BasicTabbedPaneUI, so the qualified super call binds
        // this handler to the given UI instance.
        tabbedPaneuiArg.super();
        this.tabbedPaneUI = tabbedPaneuiArg;
        hoveredTab = -1;
    }

    @Override // java.awt.event.MouseListener
    public void mouseExited(MouseEvent e)  {
        hoveredTab = AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI);
        AlloyTabbedPaneUI.setRolloverTabIndex(tabbedPaneUI, -1);
        // If the pointer leaves with no tab hovered, both values are -1 and nothing is painted.
        if (AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI) != hoveredTab) {
            try {
                // An index past the end of getRects throws, and the catch skips that repaint
                // without changing the rollover state.
                RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent) e.getComponent(), AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].x, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].y, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].width, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].height);
                // paintDirtyRegions paints at once instead of waiting for the next scheduled
                // repaint.
                RepaintManager.currentManager(e.getComponent()).paintDirtyRegions();
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent e) {
        hoveredTab = AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI);
        // An event whose source is not a JTabbedPane clears the rollover.
        if (e.getSource() instanceof JTabbedPane) {
            AlloyTabbedPaneUI.setRolloverTabIndex(tabbedPaneUI, AlloyTabbedPaneUI.tabAtLocation(tabbedPaneUI, e.getX(), e.getY()));
            // A nonzero DesignFlags.state clears the index found just above, so no tab shows as
            // hovered.
            if (DesignFlags.state != 0) {
                AlloyTabbedPaneUI.setRolloverTabIndex(tabbedPaneUI, -1);
            }
        } else {
            AlloyTabbedPaneUI.setRolloverTabIndex(tabbedPaneUI, -1);
        }
        if (AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI) != hoveredTab) {
            try {
                // The new and old tabs are marked dirty in separate try blocks, so a bad index for
                // one does not stop the other. A single paintDirtyRegions call then draws both.
                if (AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI) != -1) {
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent) e.getComponent(), AlloyTabbedPaneUI.getRects(tabbedPaneUI)[AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI)].x, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI)].y, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI)].width, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[AlloyTabbedPaneUI.getRolloverTabIndex(tabbedPaneUI)].height);
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
            try {
                if (hoveredTab != -1) {
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent) e.getComponent(), AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].x, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].y, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].width, AlloyTabbedPaneUI.getRects(tabbedPaneUI)[hoveredTab].height);
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
            RepaintManager.currentManager(e.getComponent()).paintDirtyRegions();
        }
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent e) {
    }
}
