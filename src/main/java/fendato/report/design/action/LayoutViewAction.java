/*
 * Toggles the design view between content editing and page layout editing, then forwards the same
 * event to every registered listener so dependent layout actions follow the toggle. Listeners are
 * kept in a Vector and called in registration order.
 */
package fendato.report.design.action;

import fendato.report.design.BeanDesignView;
import fendato.report.design.DesignRuntime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * Layout tool button.
 */
public class LayoutViewAction extends DesignAction {
	/**
	 * Create layout tool.
	 */
	public LayoutViewAction() {
		super("Layout View", "/fendato/report/design/images/layout.gif", 'L');
	}

	/**
	 * Toggle the page layout view.
	 */
	public void actionPerformed(ActionEvent evt) {
		if(designview == null)
			return;

		// A null event means a programmatic call, which always turns layout editing on; otherwise
		// the source button's selection state decides.
		boolean selected = evt == null ? true :
			((AbstractButton) evt.getSource()).isSelected();
		designview.setEditLayout(selected);
		processStateChange(selected);
		DesignRuntime.getRuntime().setEnabled();

		// notify layout actions
		for(Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
			ActionListener listener = (ActionListener) e.nextElement();
			// The event is passed through unchanged, so a listener may receive null.
			listener.actionPerformed(evt);
		}
	}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}

	public boolean isEnabled() {
		return designview != null && !(designview instanceof BeanDesignView);
	}

	private Vector listeners = new Vector();
}
