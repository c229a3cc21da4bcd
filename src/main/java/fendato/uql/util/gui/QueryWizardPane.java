/*
 * Hosts wizard steps as tabs of a JTabbedPane with Back, Next, Finish and Cancel buttons beneath
 * them. Subclasses add their tabs to folder, implement getQuery and setQuery, and call setEnabled
 * after changing which tabs are enabled. The first setEnabled call also attaches folderListener,
 * so every later tab switch recomputes the Back and Next states. Back and Next skip disabled tabs.
 * Finish and Cancel both dispose the enclosing window; Finish then notifies the listener given to
 * show, while Cancel records the cancellation.
 */
package fendato.uql.util.gui;

import fendato.uql.XQuery;
import fendato.uql.builder.QueryWizard;
import fendato.util.Catalog;
import fendato.util.Tool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * QueryWizardPane wraps up a tabbed pane and four navigation buttons.
 *
 */
public abstract class QueryWizardPane
	extends JPanel
	implements QueryWizard
{
	/**
	 * Create a pane.
	 */
	public QueryWizardPane()
	{
		super();

		setLayout(new BorderLayout());
		add(folder, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.add(backB);
		panel.add(nextB);
		panel.add(new JLabel("     "));
		panel.add(finishB);
		panel.add(cancelB);

		add(panel, BorderLayout.SOUTH);

		backB.addActionListener(backListener);
		nextB.addActionListener(nextListener);
		finishB.addActionListener(finishListener);
		cancelB.addActionListener(cancelListener);
	}

	/**
	 * Set the session object.
	 */
	public void setSession(Object session) {
		this.session = session;
	}

	/**
	 * Enabled/Disable the next/back buttons.
	 */
	protected void setEnabled() {
		int index = folder.getSelectedIndex();

		// The change listener is added only once, guarded by first; without the flag each call
		// would add another listener and a tab change would recompute the buttons repeatedly.
		if(first) {
			folder.addChangeListener(folderListener);
			first = false;
		}

		// back button
		boolean enabled = false;

		// Back is enabled only if some earlier tab is enabled; at index 1 with tab 0 disabled it
		// stays off, and at index 0 the loop never runs.
		for(int i = index - 1; i >= 0; i--) {
			if(folder.isEnabledAt(i)) {
				enabled = true;
				break;
			}
		}

		backB.setEnabled(enabled);

		// next button
		enabled = false;

		// Mirrors the Back check toward later tabs, so Next is off on the last enabled tab.
		for(int i = index + 1; i < folder.getTabCount(); i++) {
			if(folder.isEnabledAt(i)) {
				enabled = true;
				break;
			}
		}

		nextB.setEnabled(enabled);
	}

	/**
	 * Show the query wizard in a modal dialog. The listener is notified
	 * when the user finishes the wizard.
	 */
	public void show(Frame frame, ActionListener listener) {
		// Stored before the dialog opens so finishListener can forward the Finish event to it.
		this.listener = listener;

		JDialog dialog = new JDialog(frame, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setTitle(Catalog.getString("Query Wizard"));
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		Tool.show(dialog);
	}

	/**
	 * Check if user selects 'Cancel' is this query editor.
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Finish edit
	 */
	public void finish() {
		// Walks up the parent chain to the nearest Window and disposes it; if the pane is not
		// inside any window, nothing happens.
		for(Component c = this; c != null; c = c.getParent()) {
			if (c instanceof java.awt.Window) {
				((java.awt.Window) c).dispose();
				return;
			}
		}
	}

	/**
	 * Get the query configured in this wizard.
	 */
	public abstract XQuery getQuery();

	/**
	 * Set the query in this wizard for modification.
	 */
	public abstract void setQuery(XQuery query);

	ActionListener backListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = folder.getSelectedIndex();

			for(int i = index - 1; i >= 0; i--) {
				if(folder.isEnabledAt(i)) {
					folder.setSelectedIndex(i);
					break;
				}
			}
		}
	};

	ActionListener nextListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = folder.getSelectedIndex();

			for(int i = index + 1; i < folder.getTabCount(); i++) {
				if(folder.isEnabledAt(i)) {
					folder.setSelectedIndex(i);
					break;
				}
			}
		}
	};

	ActionListener finishListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			finish();

			// listener is null unless show was called, in which case Finish only closes the
			// window.
			if(listener != null) {
				listener.actionPerformed(e);
			}
		}
	};

	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			finish();
			// Set after the window is disposed; callers read it through isCanceled to tell Cancel
			// apart from Finish.
			canceled = true;
		}
	};

	ChangeListener folderListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			setEnabled();
		}
	};

	private ActionListener listener; // finish listener
	private boolean canceled = false; // user selected cancel
	private boolean first = true; // need to add folder listener

	protected JTabbedPane folder = new JTabbedPane();
	protected JButton backB = new JButton("<<" + Catalog.getString("Back"));
	protected JButton nextB = new JButton(Catalog.getString("Next") + ">>");
	protected JButton finishB = new JButton(Catalog.getString("Finish"));
	protected JButton cancelB = new JButton(Catalog.getString("Cancel"));

	Object session;
}
