/*
 * Installs SplitPaneDivider in place of Basic's divider. Swing creates this delegate through
 * createUI, and BasicSplitPaneUI obtains its divider from createDefaultDivider.
 */
package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane with the Alloy divider.
 */
public class AlloySplitPaneUI extends BasicSplitPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new AlloySplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new SplitPaneDivider(this);
    }
}
