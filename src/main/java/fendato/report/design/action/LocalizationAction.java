/*
 * Opens the localization dialog for the current report and marks the design view as changed only
 * when the dialog reports a change.
 */
package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.report.design.LocalizationDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Localization dialog button.
 */
public class LocalizationAction extends DesignAction {
	/**
	 * Create the action.
	 */
	public LocalizationAction() {
		super("Localization", null, 'L');
		setDialog(true);
	}

	/**
	 * Show the dialog.
	 */
	public void actionPerformed(ActionEvent evt) {
		ReportSheet report = getReport();
		// The event source parents the dialog, so this requires a non-null event whose source is a
		// Component.
		boolean changed = LocalizationDialog.show((Component) evt.getSource(), report, designview);

		if(changed && designview != null) {
			designview.setChanged(changed);
		}
	}

	public boolean isEnabled() {
		return designview != null;
	}
}
