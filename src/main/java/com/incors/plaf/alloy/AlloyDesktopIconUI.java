package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * Desktop icon whose title is repainted when its internal frame is deactivated, so the icon and
 * its TitlePaneBorder show the inactive colours.
 */
public class AlloyDesktopIconUI extends BasicDesktopIconUI {
    JComponent paletteDesktopIcon;
    private DesktopIconFrameListener frameListener;

    public static ComponentUI createUI(JComponent c) {
        return new AlloyDesktopIconUI();
    }

    protected void installComponents() {
        super.installComponents();
        paletteDesktopIcon = iconPane;
    }

    protected void installListeners() {
        super.installListeners();
        frameListener = new DesktopIconFrameListener(this);
        desktopIcon.getInternalFrame().addInternalFrameListener(frameListener);
    }

    protected void uninstallListeners() {
        desktopIcon.getInternalFrame().removeInternalFrameListener(frameListener);
        super.uninstallListeners();
    }
}
