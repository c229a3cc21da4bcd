/*
 * Edits a Hyperlink property through an embedded LinkPane. setValue pushes a new link into the
 * pane, getValue reads the pane's current link back, and any action from the pane is reported as a
 * property change.
 */
package fendato.report.design.ide;

import fendato.report.Hyperlink;
import fendato.report.design.LinkPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * HyperlinkPropertyEditor, property editor for a hyperlink property. 
 */

public class HyperlinkPropertyEditor extends BaseCustomPropertyEditor {
	/**
	* Constructor.
	*/
	public HyperlinkPropertyEditor() {
		setLayout(new BorderLayout(0,0));

		add(pane, "Center");
		pane.addActionListener(linkListener);
	}

	public String getAsText() {
		if(link == null) {
			return "";
		}
		return link.getLink();
	}

	public void setValue(Object link) {
		// Identical or equal values are skipped, so the pane is not reset with what it already
		// shows.
		if (this.link != link && (this.link == null || !this.link.equals(link)))
		{
			if (link instanceof Hyperlink) {
				this.link = (Hyperlink) link;
			}
			
			pane.setHyperlink(this.link); 
		}
	}

	public Object getValue() {
		// The stored link is replaced by whatever the pane holds, so edits in the pane become the
		// value.
		link = pane.getHyperlink();
		return link;
	}

	public String getJavaInitializationString() {
		// The expression builds a default Hyperlink whatever the current link is.
		return "new fendato.report.Hyperlink()";
	}


	ActionListener linkListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) { 
			firePropertyChange();
		}
	};

	private LinkPane pane = new LinkPane();
	private Hyperlink link;
}
