package com.incors.plaf.alloy;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabbedLayoutManager extends BasicTabbedPaneUI.TabbedPaneLayout {
    private final AlloyTabbedPaneUI ui;

    public TabbedLayoutManager(AlloyTabbedPaneUI uiArg) {
        uiArg.super();
        this.ui = uiArg;
    }

    /**
     * Left empty so the selected tab keeps the same rectangle as the other tabs instead of the
     * enlarged one the base layout gives it.
     */
    @Override // javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout
    protected void padSelectedTab(int tabPlacement, int selectedIndex) {
    }

    @Override // javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout
    protected void calculateTabRects(int tabPlacement, int tabCount) {
        int i = 0;
        super.calculateTabRects(tabPlacement, tabCount);
        // This runs only for right-to-left orientation, after the base class has placed every
        // rectangle.
        if (!AlloyPaintUtils.isLeftToRight(AlloyTabbedPaneUI.getTabPane(this.ui))) {
            int leftInset = AlloyTabbedPaneUI.tabAreaInsets(this.ui, tabPlacement).left;
            boolean checkBounds = DesignFlags.state == 0;
            // shift every tab rectangle right by the left inset
            while (true) {
                // Each shift is preceded by a bounds check against the length of getRects. When
                // DesignFlags.state is nonzero, the first shift runs before any check.
                if (checkBounds) {
                    if (i >= AlloyTabbedPaneUI.getRects(this.ui).length) {
                        return;
                    }
                    checkBounds = false;
                } else {
                    AlloyTabbedPaneUI.getRects(this.ui)[i].x += leftInset;
                    i++;
                    checkBounds = true;
                }
            }
        }
    }
}
