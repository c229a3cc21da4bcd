/*
 * Mouse and action listener for one spinner arrow button. A left press on an enabled button starts
 * a Swing Timer, and each timer tick steps the spinner returned by AlloySpinnerUI.getSpinner by
 * one value. The increment flag, fixed at construction, sets the direction. Releasing any button
 * stops the timer.
 */
package com.incors.plaf.alloy;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

class AlloySpinnerButtonHandler extends MouseAdapter implements ActionListener {
    private final Timer repeatTimer;
    private final boolean increment;
    private final AlloySpinnerUI spinnerUI;

    public AlloySpinnerButtonHandler(AlloySpinnerUI spinnerUIArg, boolean increment) {
        this.spinnerUI = spinnerUIArg;
        this.increment = increment;
        // The timer waits 300 ms before its first tick and then fires every 60 ms. A click
        // released within 300 ms therefore produces no step from this handler.
        this.repeatTimer = new Timer(60, this);
        this.repeatTimer.setInitialDelay(300);
    }

    // walks up the component hierarchy from the event source to the enclosing spinner
    private JSpinner getSpinner(AWTEvent event) {
        int flag = DesignFlags.state;
        Object source = event.getSource();
        // When DesignFlags.state is 0, each source is first checked to be a Component, and a
        // non-Component source returns null. When the state is nonzero, the first pass skips that
        // check and tests the event source for JSpinner directly.
        boolean checkComponent = flag == 0;
        while (true) {
            if (checkComponent) {
                if (source instanceof Component) {
                    checkComponent = false;
                    continue;
                }
                if (flag == 0) {
                    return null;
                }
            } else if (source instanceof JSpinner) {
                return (JSpinner) source;
            }
            source = ((Component) source).getParent();
            checkComponent = true;
        }
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        spin();
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mousePressed(MouseEvent e) {
        // Right or middle presses, and presses on a disabled button, start nothing.
        if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
            this.repeatTimer.start();
        }
    }

    @Override // java.awt.event.MouseAdapter, java.awt.event.MouseListener
    public void mouseReleased(MouseEvent e) {
        // Stops the timer on every release, even one that never started it.
        this.repeatTimer.stop();
    }

    private void spin() {
        if (AlloySpinnerUI.getSpinner(this.spinnerUI) != null) {
            try {
                // commitEdit runs first so that text typed in the editor becomes the value next
                // and previous are computed from. If it throws, the catch below gives error
                // feedback and the value stays as it was.
                AlloySpinnerUI.getSpinner(this.spinnerUI).commitEdit();
                Object value = this.increment ? AlloySpinnerUI.getSpinner(this.spinnerUI).getNextValue() : AlloySpinnerUI.getSpinner(this.spinnerUI).getPreviousValue();
                // When DesignFlags.state is nonzero, an increment takes the previous value instead
                // of the next.
                if (DesignFlags.state != 0 && this.increment) {
                    value = AlloySpinnerUI.getSpinner(this.spinnerUI).getPreviousValue();
                }
                // A null next or previous value, which a SpinnerModel returns at its bound, leaves
                // the spinner unchanged.
                if (value != null) {
                    AlloySpinnerUI.getSpinner(this.spinnerUI).setValue(value);
                }
            } catch (Exception ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(AlloySpinnerUI.getSpinner(this.spinnerUI));
            }
        }
    }
}
