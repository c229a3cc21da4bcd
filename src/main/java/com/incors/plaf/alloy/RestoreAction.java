package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * The title pane's restore action, named like its button's tool tip.
 */
class RestoreAction extends AbstractAction {
    private final AbstractTitlePane owner;

    RestoreAction(AbstractTitlePane owner) {
        super(UIManager.getString("AlloyTitlePane.restoreButtonToolTipText"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.restore();
    }
}
