package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * New line button.
 */
public class NewlineAction extends DesignAction {
	/**
	 * Create a new line button.
	 */
	public NewlineAction() {
		super("Newline", "/fendato/report/design/images/enter.gif", 'N');
	}

	/**
	 * Get the help ID.
	 */
	public String getHelpID() {
		return "popup.button.newline";
	}

	/**
	 * Insert a new line.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (designview != null) {
			designview.insertLinefeed(false);
		}
	}

	public boolean isEnabled() {
		// Line breaks are not offered while editing page layout.
		return designview != null && !designview.isEditLayout();
	}
}
