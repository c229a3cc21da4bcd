/*
 * Builds a list of Double values in a DefaultListModel. The numeric field supplies a value, Add or
 * Enter appends it, Remove deletes it, and picking a list entry copies it back into the field.
 * After each successful add or remove, the field is cleared and every registered ActionListener
 * receives the triggering event. setDoubles and getDoubles move the whole list in and out without
 * notifying anyone.
 */
package fendato.report.design.ide;

import fendato.util.Catalog;
import fendato.util.internal.NumField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Allow entering and editing a list of double numbers.
 */
public class DoubleListDialog extends JPanel {
	/**
	 * Construct an empty dialog.
	 */
	public DoubleListDialog() {
		list = new JList(model);
		spane = new JScrollPane(list);
   		list.setVisibleRowCount(5);
		label = new JLabel(Catalog.getString("Edit"));
		field = new NumField(13, false, true);
		addButton = new JButton(Catalog.getString("Add"));
		removeButton = new JButton(Catalog.getString("Remove"));
		spane.setPreferredSize(new Dimension(100,150));
		Container tpane = new JPanel();
		tpane.add(label);
		tpane.add(field);
		tpane.add(addButton);
		tpane.add(removeButton);

		setLayout(new BorderLayout());
		add(tpane, BorderLayout.NORTH);
		add(spane, BorderLayout.CENTER);
		field.addTextListener(new TextListener() {
			public void textValueChanged(TextEvent e) {	
				// Warns each time the text changes while it is longer than 10 characters, so
				// typing 12 characters raises two dialogs.
				if(field.getText().length() > 10) {	
					JOptionPane.showMessageDialog(null, Catalog.getString("The max length of input is 10"));
				}
			} 
		});
		
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				final Double val = (Double) list.getSelectedValue();

				// The value is null when the selection is cleared.
				if(val != null) {
					field.setText(Double.toString(val.doubleValue()));
				}
			}});

		addButton.addActionListener(addListener);
		field.addActionListener(addListener);
		removeButton.addActionListener(removeListener);
	}

	/**
	 * Add an action listener.
	 */
   public void addActionListener(ActionListener listener) {
      listeners.addElement(listener);
   }

	/**
	 * Get the entered double array.
	 */
   public double[] getDoubles() {
	   double[] val = new double[model.size()];

	   for (int i=0; i < val.length; i++) {
		   val[i] = ((Double) model.elementAt(i)).doubleValue();
	   }

	   return val;
   }

	/**
	 * Set the entered double array.
	 */
   public void setDoubles(double[] val) {
		// Replaces the list contents without firing any action event.
		model.removeAllElements();

		for (int i=0; i < val.length; i++) {
			model.addElement(new Double(val[i]));
		}
	}

	ActionListener addListener = new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
		   Double val = field.doubleObject();
		   // Rejects a null from doubleObject, a value already listed (Double.equals, so 0.0 and
		   // -0.0 differ) and a value whose Double.toString exceeds 10 characters, so 12345678.0
		   // fails because it prints as 1.2345678E7, 11 characters.
		   if (val != null && !model.contains(val) 
               && Double.toString(val.doubleValue()).length() <= 10) {
			   model.addElement(val);
			   field.setText("");
			   fireActionEvent(e);
		   }                  
	   }
	};

	ActionListener removeListener = new ActionListener() {
	   public void actionPerformed(ActionEvent e) {
		   Double val = field.doubleObject();
		   if (val != null && model.contains(val)) {
			   // Removes the first matching element, so the field must hold the value exactly as
			   // listed.
			   model.removeElement(val);
			   field.setText("");
			   fireActionEvent(e);
		   }				
	   }
	};

	/**
	 * Fire an action event to the listeners.
	 */
    private void fireActionEvent(ActionEvent e) {
	  // Listeners are called in registration order with the original event.
	  for (int i = 0; i < listeners.size(); i++)
		  ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
    }

	private Vector listeners = new Vector();
	private JList list = null;
	private DefaultListModel model = new DefaultListModel();
	private JScrollPane spane = null;
	private JLabel label = null;
	private NumField field = null;
	private JButton addButton = null; 
	private JButton removeButton = null;
}
