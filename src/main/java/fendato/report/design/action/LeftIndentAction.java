/*
 * Moves the current element's indent back to the nearest tab stop on its left, or to zero when
 * there is none, then reprints the element.
 */
package fendato.report.design.action;

import fendato.report.ReportElement;

import java.awt.event.ActionEvent;

/**
 * Left indent button.
 */
public class LeftIndentAction extends DesignAction {
	/**
	 * Create left indent button.
	 */
	public LeftIndentAction() {
		super("Decrease Indent", "/fendato/report/design/images/lshift.gif", ' ');
	}

	/**
	 * Get the help ID.
	 */
	public String getHelpID() {
		return "popup.button.lshift";
	}
	
	/**
	 * Left indent.
	 */
	public void actionPerformed(ActionEvent evt) {
		ReportElement elem = designview.getCurrent();

		if(elem == null) {
			return;
		}

		double start = elem.getIndent();
		double pos = start;
		double[] stops = getReport().getCurrentTabStops();

		// Scans from the last stop downward, so with ascending stops {1.0, 1.5, 3.0} an indent of
		// 2.0 lands on 1.5.
		for(int i = stops.length - 1; i >= 0; i--) {
			if(start > stops[i]) {
				pos = stops[i];
				break;
			}
		}

		// No stop below the indent leaves pos unchanged, so the indent resets to 0.
		if(pos == start) {
			pos = 0;
		}

		elem.setIndent(pos);
		designview.reprint(elem);
	}

	public boolean isEnabled() {
		return designview != null && !designview.isEditLayout() && 
			designview.getCurrent() != null;
	}
}
