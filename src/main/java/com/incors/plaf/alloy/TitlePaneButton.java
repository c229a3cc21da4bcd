package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Icon-only button of a title pane: no focus, border or content fill, with rollover on, so only
 * its three icons show its state.
 */
class TitlePaneButton extends JButton {
    TitlePaneButton(AbstractTitlePane owner) {
        setFocusable(false);
        setRolloverEnabled(true);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        setComponentOrientation(owner.getComponentOrientation());
    }

    public Dimension getPreferredSize() {
        return new Dimension(AbstractTitlePane.buttonWidth, AbstractTitlePane.buttonHeight);
    }
}
