package fendato.report.design.action;

import fendato.report.StyleConstants;

import java.awt.event.ActionEvent;

/**
 * Left justify button.
 */
public class LeftAlignAction extends DesignAction {
	/**
	 * Create a left align button.
	 */
	public LeftAlignAction() {
		super("Left", "/fendato/report/design/images/left.gif", 'L');
	}

	/**
	 * Get the help ID.
	 */
	public String getHelpID() {
		return "popup.button.leftjust";
	}

	/**
	 * Align to left.
	 */
	public void actionPerformed(ActionEvent evt) {
		designview.setCurrentAlignment(StyleConstants.H_LEFT);
	}

	public boolean isEnabled() {
		// Stays enabled in layout edit mode, unlike the indent and line break actions.
		return designview != null;
	}
}
