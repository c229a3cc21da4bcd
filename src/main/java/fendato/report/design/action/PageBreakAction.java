package fendato.report.design.action;

import java.awt.event.ActionEvent;

/**
 * Page break button.
 */
public class PageBreakAction extends DesignAction {
	/**
	 * Create a page break button.
	 */
	public PageBreakAction() {
		super("Page Break", null, 'P');
	}

	/**
	 * Insert page break.
	 */
	public void actionPerformed(ActionEvent evt) {
		designview.insertPageBreak(false);
	}

	public boolean isEnabled() {
		// Page breaks are not offered while editing page layout.
		return designview != null && !designview.isEditLayout();
	}
}
