/*
 * Switches area ordering on or off in a style design view. Turning it on runs on a separate
 * GroupedThread, which clears the button's selection after ordering returns.
 */
package fendato.report.design.action;

import fendato.report.design.StyleDesignView;
import fendato.util.GroupedThread;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Order area button.
 */
public class OrderAreaAction extends DesignAction {
	/**
	 * Create order area action.
	 */
	public OrderAreaAction() {
		super("Order Area", "/fendato/report/design/images/order.gif", 'O');
	}

	/**
	 * Get the help ID.
	 */
	public String getHelpID() {
		return "popup.button.orderarea";
	}

	/**
	 * Reorder the areas.
	 */
	public void actionPerformed(final ActionEvent evt) {
		final AbstractButton button = evt.getSource() instanceof AbstractButton ? 
			(AbstractButton) evt.getSource() : null;
			
		// A non-button source, or a button that is now selected, starts ordering; an unselected
		// button stops it.
		if(button == null || button.isSelected()) {
			((new GroupedThread() {
				public void run() {
						((StyleDesignView) designview).orderAreas(true);

					// Resetting the button after orderAreas(true) returns lets the toggle pop back
					// up without a second click.
					if(button != null) {
						button.setSelected(false);
					}
				}
			})).start();
		}
		else {
			((StyleDesignView) designview).orderAreas(false);
		}
	}

	public boolean isEnabled() {
		return designview != null && designview.isEditLayout() &&
			(designview instanceof StyleDesignView);
	}
}
