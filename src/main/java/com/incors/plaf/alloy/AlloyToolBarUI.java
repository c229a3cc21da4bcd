package com.incors.plaf.alloy;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar whose buttons keep their Alloy borders, which draw the tool bar look themselves; a
 * rollover tool bar tells them so through the client property "isRolloverBorderEffect".
 */
public class AlloyToolBarUI extends BasicToolBarUI {
    private ToolBarChangeListener changeListener;

    public static ComponentUI createUI(JComponent c) {
        return new AlloyToolBarUI();
    }

    protected void installListeners() {
        super.installListeners();
        changeListener = new ToolBarChangeListener(this);
        toolBar.addPropertyChangeListener(changeListener);
    }

    protected void uninstallListeners() {
        toolBar.removePropertyChangeListener(changeListener);
        super.uninstallListeners();
    }

    public void setRolloverBorders(boolean rollover) {
        super.setRolloverBorders(rollover);
        toolBar.putClientProperty("isRolloverBorderEffect", rollover ? Boolean.TRUE : Boolean.FALSE);
    }

    protected void setBorderToRollover(Component c) {
    }

    protected void setBorderToNonRollover(Component c) {
    }

    protected void setBorderToNormal(Component c) {
    }

    static JToolBar accessToolBar(AlloyToolBarUI ui) {
        return ui.toolBar;
    }
}
