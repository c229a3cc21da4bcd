/*
 * Opens a page property dialog bound to the current report. Whenever the dialog fires its action,
 * a listener reprints the whole sheet in the design view.
 */
package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.report.design.PageProperty;
import fendato.util.Tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog button.
 */
public class PageSetupAction extends DesignAction {
	/**
	 * Create a page setup button.
	 */
	public PageSetupAction() {
		super("Page Setup", null, 'g');
		setDialog(true);
	}

	/**
	 * Show page setup dialog.
	 */
	public void actionPerformed(ActionEvent evt) {
		final PageProperty pp = new PageProperty(designview);
		final ReportSheet sheet = getReport();

		pp.setElement(sheet);
		// The sheet is captured when the dialog opens, so the listener reprints that report even
		// if the current report changes later.
		pp.setActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				designview.print(sheet);
			}
		});
		Tool.show(pp);
	}

	public boolean isEnabled() {
		return designview != null;
	}
}
