package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Area break button.
 */
public class AreaBreakAction extends DesignAction {
	/**
	 * Create an area break button.
	 */
	public AreaBreakAction() {
		super("Area Break", null, 'A');
	}

	/**
	 * Insert area break.
	 */
	public void actionPerformed(ActionEvent evt) {
		designview.insertAreaBreak(false);
	}

	public boolean isEnabled() {
		// as page breaks, not offered while editing page layout
		return designview != null && !designview.isEditLayout();
	}
}
