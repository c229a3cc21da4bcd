/*
 * Lets a user edit a list of distinct strings held in a list model. Picking a row copies it into
 * the edit field. The add button, or Enter in the field, appends the field text, and the remove
 * button deletes it. Each successful add or remove clears the field and passes the triggering
 * event on to every registered listener. setStrings and getStrings load and read the model without
 * notifying anyone.
 */
package fendato.report.design.ide;

import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * StringListDialog is used to edit a list of strings. It contains
 * a scroll pane listing the strings, an edit field, and add and
 * remove buttons. The listeners of this panel are notified when
 * a string is added or removed.
 */
public class StringListDialog extends JPanel {
    public StringListDialog() {
	list = new JList<>(model);
	spane = new JScrollPane(list);
	list.setVisibleRowCount(5);
	label = new JLabel(Catalog.getString("Edit"));
	field = new JTextField(10);
	addButton = new JButton(Catalog.getString("Add"));
	removeButton = new JButton(Catalog.getString("Remove"));
	spane.setPreferredSize(new Dimension(100, 150));

	Container panel = new JPanel();
	panel.add(label);
	panel.add(field);
	panel.add(addButton);
	panel.add(removeButton);

	setLayout(new BorderLayout());
	add(panel, BorderLayout.NORTH);
	add(spane, BorderLayout.CENTER);

	list.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent evt) {
		field.setText((String) list.getSelectedValue());
	    }
	});

	addButton.addActionListener(addListener);
	field.addActionListener(addListener);
	removeButton.addActionListener(removeListener);
    }

    public void addActionListener(ActionListener l) {
	listeners.addElement(l);
    }

    public String[] getStrings() {
	String[] strs = new String[model.size()];
	// Copies into a fresh array, so callers may keep or change the result without touching the
	// model.
	model.copyInto(strs);
	return strs;
    }

    /**
     * Replaces the whole model and fires no action event; the array must not be null.
     */
    public void setStrings(String[] strs) {
	model.removeAllElements();

	for(int i = 0; i < strs.length; i++) {
	    model.addElement(strs[i]);
	}
    }

    ActionListener addListener = new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    String text = field.getText();

	    // Empty text and strings already in the model are ignored, so adding never creates
	    // duplicates.
	    if(text == null || model.contains(text) || text.length() == 0)
		return;

	    model.addElement(text);
	    field.setText("");

	    fireActionEvent(evt);
	}
    };

    ActionListener removeListener = new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    String text = field.getText();

	    if(text == null || !model.contains(text))
		return;

	    // Only the first matching entry is removed; duplicates can still come in through
	    // setStrings.
	    model.removeElement(text);
	    field.setText("");
	    fireActionEvent(evt);
	}
    };

    /**
     * Listeners run in registration order and receive the button or field event unchanged, so its
     * source is that control, not this panel.
     */
    private void fireActionEvent(ActionEvent evt) {
	for(int i = 0; i < listeners.size(); i++) {
	    ActionListener l = (ActionListener) listeners.elementAt(i);
	    l.actionPerformed(evt);
	}
    }

    private Vector listeners = new Vector<>();
    private JList list;
    private DefaultListModel model = new DefaultListModel<>();
    private JScrollPane spane;
    private JLabel label;
    private JTextField field;
    private JButton addButton;
    private JButton removeButton;
}
