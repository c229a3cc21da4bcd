/*
 * Same popup list as ListMenu3, but hosted in a JDialog that is made undecorated where possible.
 * It reports each list selection change as an ActionEvent carrying the selected string. Placement,
 * listener chaining and event firing match ListMenu3.
 */
package fendato.report.design.action;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListMenu4 extends JDialog implements ListMenu {
	protected ActionListener actionListener;

	public ListMenu4(Frame owner, JList list) {
		super(owner);
		this.list = list;

		// setUndecorated is looked up by reflection, so the class still loads and runs where the
		// method is absent. Any failure is swallowed and leaves the dialog decorated.
		try {
			// call reflectively and ignore any failure
			getClass().getMethod(
					"setUndecorated", new Class[] {boolean.class}).
				invoke(this, new Object[] {new Boolean(true)});
		}
		catch(Throwable ex) {
		}
		
	
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		list.addListSelectionListener(selectListener);
	}

	public void show(Component cmp) {
		Point pt = cmp.getLocationOnScreen();
		
		// The dialog opens directly under the component, aligned to its left edge.
		pt.y += cmp.getSize().height;
		pack();
		setLocation(pt);
		setVisible(true);
		setLocation(pt);
	}

	public void addActionListener(ActionListener al) {
		actionListener = AWTEventMulticaster.add(actionListener, al);
	}
	
	public void removeActionListener(ActionListener al) {
		actionListener = AWTEventMulticaster.remove(actionListener, al);
	}

	private void fire(ActionEvent evt) {
		if(actionListener != null) {
			actionListener.actionPerformed(evt);
		}
	}
	
	ListSelectionListener selectListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			fire(new ActionEvent(ListMenu4.this, ActionEvent.ACTION_PERFORMED,
				(String) list.getSelectedValue()));
		}
	};

	JList list;
}
