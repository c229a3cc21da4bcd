package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * The title pane's close action, named like its button's tool tip.
 */
class CloseAction extends AbstractAction {
    private final AbstractTitlePane owner;

    CloseAction(AbstractTitlePane owner) {
        super(UIManager.getString("AlloyTitlePane.closeButtonToolTipText"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.close();
    }
}
