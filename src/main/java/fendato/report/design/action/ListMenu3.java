/*
 * Shows a JList in an owned JWindow just below a component, and turns each list selection change
 * into an ActionEvent whose command is the selected string. Listeners are chained through
 * AWTEventMulticaster, so adding or removing one rebuilds the chain held in actionListener.
 */
package fendato.report.design.action;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListMenu3 extends JWindow implements ListMenu {
	protected ActionListener actionListener;

	public ListMenu3(Frame owner, JList list) {
		super(owner);
		this.list = list;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		list.addListSelectionListener(selectListener);
	}

	public void show(Component cmp) {
		Point pt = cmp.getLocationOnScreen();
		
		// Places the window's top-left corner at the component's bottom-left corner on screen.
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
			// The selected value is cast to String, so the list must hold strings; with nothing
			// selected the command is null.
			fire(new ActionEvent(ListMenu3.this, ActionEvent.ACTION_PERFORMED,
				(String) list.getSelectedValue()));
		}
	};

	JList list;
}
