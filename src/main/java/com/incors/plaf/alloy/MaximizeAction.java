package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * The title pane's maximize action, named like its button's tool tip.
 */
class MaximizeAction extends AbstractAction {
    private final AbstractTitlePane owner;

    MaximizeAction(AbstractTitlePane owner) {
        super(UIManager.getString("AlloyTitlePane.maximizeButtonToolTipText"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.maximize();
    }
}
