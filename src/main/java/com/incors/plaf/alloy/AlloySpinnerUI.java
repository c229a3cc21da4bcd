package com.incors.plaf.alloy;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Spinner with Alloy arrow buttons. A click steps once through the button's action; holding the
 * button repeats after 300 ms and then every 60 ms.
 */
public class AlloySpinnerUI extends BasicSpinnerUI {
    public static ComponentUI createUI(JComponent c) {
        return new AlloySpinnerUI();
    }

    protected Component createNextButton() {
        return createArrowButton(SwingConstants.NORTH, true, "Spinner.nextButton");
    }

    protected Component createPreviousButton() {
        return createArrowButton(SwingConstants.SOUTH, false, "Spinner.previousButton");
    }

    /**
     * The handler serves as both listeners; Basic's own button listeners are not installed, or a
     * click would step twice.
     */
    private Component createArrowButton(int direction, boolean next, String name) {
        ArrowButton button = new ArrowButton(direction, UIManager.getInt("ScrollBar.width"), true);
        button.setName(name);
        AlloySpinnerButtonHandler handler = new AlloySpinnerButtonHandler(this, next);
        button.addMouseListener(handler);
        button.addActionListener(handler);
        return button;
    }

    static JSpinner getSpinner(AlloySpinnerUI ui) {
        return ui.spinner;
    }
}
