/*
 * Forwards a one-touch button's action to the SplitPaneDivider that contains it.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the divider that holds the one-touch button.
 */
class ArrowButtonListener implements ActionListener {
    private final CachedIconButton button;

    ArrowButtonListener(CachedIconButton button) {
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        // A button outside a divider does nothing; the check also guards the cast.
        if (button.getParent() instanceof SplitPaneDivider) {
            ((SplitPaneDivider) button.getParent()).oneTouch(button);
        }
    }
}
