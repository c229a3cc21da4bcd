package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

/**
 * The title pane's iconify action, named like its button's tool tip.
 */
class IconifyAction extends AbstractAction {
    private final AbstractTitlePane owner;

    IconifyAction(AbstractTitlePane owner) {
        super(UIManager.getString("AlloyTitlePane.iconifyButtonToolTipText"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.iconify();
    }
}
