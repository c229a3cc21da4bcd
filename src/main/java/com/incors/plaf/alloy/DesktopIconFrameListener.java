/*
 * Repaints the palette desktop icon of the given AlloyDesktopIconUI each time the watched internal
 * frame is deactivated, so the icon is redrawn for its new state.
 */
package com.incors.plaf.alloy;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

  class DesktopIconFrameListener extends InternalFrameAdapter {
    private final AlloyDesktopIconUI desktopIconUI;
    DesktopIconFrameListener(AlloyDesktopIconUI desktopIconUI) {
      this.desktopIconUI = desktopIconUI;
    }
    
    public void internalFrameDeactivated(InternalFrameEvent event) {
      desktopIconUI.paletteDesktopIcon.repaint();
    }
}
