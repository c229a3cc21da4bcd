/*
 * A modal dialog either builds a new XEntity from a name and description or edits an existing one
 * in place, including its attributes. The static entry points construct the dialog, block on
 * show() until it is disposed, and then read the ok flag, which only the OK listener sets.
 * initComponents adds the attribute table only when an entity is supplied. That table edits its
 * data type and source columns through combo editors, and the source choices come from the owner
 * DataModelDialog's data source tree. On OK, any pending cell edit is committed, then the name,
 * description and every table row are copied back onto the entity's attributes by row index.
 */
package fendato.uql.erm.gui;

import fendato.uql.XNode;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XEntity;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class EntityPropertyDialog extends JDialog {

	/**
	 * Create a new entity.
	 * @param owner Parent dialog.
	 * @return New entity.
	 */
	public static XEntity createEntity(Dialog owner) {
		EntityPropertyDialog dialog = new EntityPropertyDialog(owner);
		// The dialog is modal, so show() returns only after OK or Cancel disposes it or the window
		// is closed.
		dialog.show();
		XEntity result = null;

		// ok stays false on Cancel or window close, so null is returned then; a created entity
		// never gets attributes here, because the table is built only in edit mode.
		if(dialog.ok) {
			result = new XEntity(dialog.nameTF.getText());
			result.setDescription(dialog.descTA.getText());
		}
		return result;
	}

	/**
	 * Edit an existing entity.
	 * @param owner Parent dialog.
	 * @param entity XEntity object.
	 * @return true if OK was pressed.
	 */
	public static boolean editEntity(Dialog owner, XEntity entity)
	{
		// Null is rejected up front, because the two-argument constructor treats a null entity as
		// create mode.
		if (entity == null) {
			throw new NullPointerException();
		}

		EntityPropertyDialog dialog = new EntityPropertyDialog(owner, entity);
		dialog.show();
		// Any changes were already written into entity by the OK listener; false means the entity
		// was left untouched.
		return dialog.ok;
	}

	/**
	 * Constructor.
	 */
	private EntityPropertyDialog(Dialog owner) {
		this(owner, null);
	}

	/**
	 * Constructor.
	 */
	private EntityPropertyDialog(Dialog owner, XEntity entity) {
		super(owner, true);
		this.entity = entity;

		// entity must be assigned before initComponents, which reads it to choose between the
		// create and edit layouts.
		initComponents();
	}

	/**
	 * Initialize components.
	 */
	private void initComponents() {
		setTitle(Catalog.getString("Entity Properties"));
		JPanel mainPanel = new JPanel();
		JPanel topPanel = new JPanel();
		JPanel bottomPanel = new JPanel();
		JPanel attrPanel = new JPanel();
		JPanel descPanel = new JPanel();

		nameLabel = new JLabel();
		nameTF = new JTextField(20);
		descTA = new JTextArea();

		okButton = new JButton();
		cancelButton = new JButton();

		mainPanel.setLayout(new BorderLayout());
		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		nameLabel.setText(Catalog.getString("Name") + ":");
		nameLabel.setForeground(new java.awt.Color(0, 0, 0));
		nameLabel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		topPanel.add(nameLabel);

		nameTF.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));

		if (entity != null) {
			nameTF.setText(entity.getName());
		}

		topPanel.add(nameTF);

		mainPanel.add(topPanel, BorderLayout.NORTH);

		if (entity != null) {
			JScrollPane scroll = new JScrollPane();

			attrTable = new AttributeTable(this);

			attrPanel.setLayout(new BorderLayout());
			attrPanel.setBorder(new javax.swing.border.TitledBorder(
				null, Catalog.getString("Attributes"),
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)));

			String[] header = {Catalog.getString("Name"),
				Catalog.getString("Data type"),
				Catalog.getString("Source"),
				Catalog.getString("Description")};
			// There is one row per attribute in attribute index order, and the OK listener relies
			// on row i matching attribute i.
			String[][] data = new String[entity.getAttributeCount()][4];

			for (int i = 0; i < entity.getAttributeCount(); i++) {
				XAttribute attr = entity.getAttributeAt(i);
				data[i][0] = attr.getName();
				data[i][1] = attr.getDataType();
				// Table and column are joined with a dot, e.g. ORDERS and ID give ORDERS.ID, the
				// same form the source combo lists.
				data[i][2] = attr.getMappedTable() + "." +
					attr.getMappedColumn();
				data[i][3] = attr.getDescription();
			}

			attrTable.setModel(new DefaultTableModel(data, header));
			attrTable.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
			scroll.setViewportView(attrTable);
			scroll.setPreferredSize(new Dimension(480, 280));

			attrPanel.add(scroll, BorderLayout.CENTER);

			mainPanel.add(attrPanel, BorderLayout.CENTER);
		}

		descPanel.setLayout(new BorderLayout());
		descPanel.setBorder(new javax.swing.border.TitledBorder(
			null, Catalog.getString("Description"),
			javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
			javax.swing.border.TitledBorder.DEFAULT_POSITION,
			new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11)));
		descTA.setWrapStyleWord(true);
		descTA.setLineWrap(true);
		descTA.setRows(4);

		descTA.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));

		// With no attribute table to set the width, a fixed column count gives the text area its
		// preferred width.
		if (entity == null) {
			descTA.setColumns(35);
		}
		else {
			descTA.setText(entity.getDescription());
		}

		descPanel.add(descTA, BorderLayout.CENTER);

		mainPanel.add(descPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		okButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		okButton.setText(Catalog.getString("OK"));
		okButton.addActionListener(okListener);
		bottomPanel.add(okButton);

		cancelButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		cancelButton.setText(Catalog.getString("Cancel"));
		cancelButton.addActionListener(cancelListener);
		bottomPanel.add(cancelButton);

		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Dialog widget for attributes table.
	 */
	static class AttributeTable extends JTable {
		/**
		 * The owner must be a DataModelDialog whose logical pane tree is already built, otherwise
		 * the cast or the tree lookup fails.
		 */
		public AttributeTable(EntityPropertyDialog dialog) {
			super();
			this.dialog = dialog;
			typeEditor = new ComboBoxCellEditor(dialog,
				new Object[]{
					"boolean",
					"byte",
					"char",
					"date",
					"double",
					"enum",
					"float",
					"integer",
					"long",
					"short",
					"string",
					"time",
					"timeInstant",
					"userDefined"
				});

			Vector vc = new Vector();
			XNode root = ((DataModelDialog) dialog.getOwner()).logicalPane.
				dsTree.getRoot();

			// Each child of the root counts as a table and each grandchild as a column, giving one
			// table.column choice per column in tree order.
			for (int i = 0; i < root.getChildCount(); i++) {
				XNode table = root.getChild(i);

				for (int j = 0; j < table.getChildCount(); j++) {
					XNode column = table.getChild(j);

					vc.addElement(table.getName() + "." + column.getName());
				}
			}

			Object[] cols = new Object[vc.size()];
			vc.toArray(cols);
			sourceEditor = new ComboBoxCellEditor(dialog, cols);
		}

		/**
		 * Data type and source columns use fixed combo editors. Name and description keep the
		 * default text editor. The column is a view index, which differs from the model's once
		 * the user drags the headers.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (convertColumnIndexToModel(column) == 1) {
				return typeEditor;
			}
			else if (convertColumnIndexToModel(column) == 2) {
				return sourceEditor;
			}

			return super.getCellEditor(row, column);
		}

		private final EntityPropertyDialog dialog;
		private ComboBoxCellEditor typeEditor;
		private ComboBoxCellEditor sourceEditor;
	}

	/**
	 * Combo box cell editor to be used by table editors.
	 */
	static class ComboBoxCellEditor extends JComboBox
		implements TableCellEditor {
		/**
		 * The combo box itself is the editor component, and it keeps its own listener list for the
		 * CellEditor events.
		 */
		public ComboBoxCellEditor(EntityPropertyDialog dialog, Object[] items) {
			super(items);

			this.dialog = dialog;
			this.listeners = new Vector();
			setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		}

		public Component getTableCellEditorComponent(
		      JTable table, Object value, boolean isSelected, int row,
		      int column)
		{
			// The item equal to the cell value is selected; when none matches, the combo keeps its
			// previous selection.
			for (int i = 0; i < getItemCount(); i++) {
				if (value.equals(getItemAt(i))) {
					setSelectedIndex(i);
					break;
				}
			}

			return this;
		}

		public void addCellEditorListener(CellEditorListener l) {
			listeners.addElement(l);
		}

		/**
		 * Listeners are told editing was canceled, so the table drops the editor without writing a
		 * value to the model.
		 */
		public void cancelCellEditing() {
			ChangeEvent event = new ChangeEvent(this);
			for (int i = 0; i < listeners.size(); i++) {
				((CellEditorListener) listeners.elementAt(i)).
					editingCanceled(event);
			}
		}

		public Object getCellEditorValue() {
			// The value written to the model is the selected item, always one of the items given
			// to the constructor.
			return getSelectedItem();
		}

		public boolean isCellEditable(EventObject e) {
			return true;
		}

		public void removeCellEditorListener(CellEditorListener l) {
			listeners.remove(l);
		}

		public boolean shouldSelectCell(EventObject e) {
			return true;
		}

		public boolean stopCellEditing() {
			// JTable registers itself as a listener when editing starts, and editingStopped makes
			// it read getCellEditorValue into the model and remove the editor.
			ChangeEvent event = new ChangeEvent(this);
			for (int i = 0; i < listeners.size(); i++) {
				((CellEditorListener) listeners.elementAt(i)).
					editingStopped(event);
			}

			return true;
		}

		private final EntityPropertyDialog dialog;
		Vector listeners;
	}

	/**
	 * OK listener.
	 */
	private ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// A blank name shows a warning and returns without closing the dialog, so ok stays
			// false.
			if (nameTF.getText() == null || nameTF.getText().equals("")) {
				JOptionPane.showMessageDialog(EntityPropertyDialog.this,
					Catalog.getString("You must enter a name."),
					Catalog.getString("Error"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			if (attrTable != null) {
				CellEditor cellEditor = attrTable.getCellEditor();

				if (cellEditor != null) {
					// Stopping the active editor commits the value being edited into the model,
					// otherwise that last edit would be lost from the copy below.
					cellEditor.stopCellEditing();
				}
			}

			ok = true;

			// copy attribute info to the original entity
			if (entity != null) {
				entity.setName(nameTF.getText());
				entity.setDescription(descTA.getText());

				for (int i = 0; i < entity.getAttributeCount(); i++) {
					// The model is read rather than the view, so indexes 0 to 3 stay name, type,
					// source and description even after the headers are dragged.
					DefaultTableModel tableModel =
						(DefaultTableModel) attrTable.getModel();
					XAttribute attr = entity.getAttributeAt(i);

					attr.setName((String) tableModel.getValueAt(i, 0));
					attr.setDataType((String) tableModel.getValueAt(i, 1));
					String source = (String) tableModel.getValueAt(i, 2);
					// The split is at the last dot, so DB.ORDERS.ID gives table DB.ORDERS and
					// column ID.
					String table = source.substring(0,source.lastIndexOf("."));
					String column = source.substring(source.lastIndexOf(".")+1);
					attr.mapToColumn(table, column);
					attr.setDescription((String) tableModel.getValueAt(i, 3));
				}
			}

			// Disposing ends the modal show() call in the static entry points.
			dispose();
		}
	};

	/**
	 * Cancel listener.
	 */
	private ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Cancel closes without touching the entity, leaving ok false.
			dispose();
		}
	};

	private JLabel nameLabel;
	private JTable attrTable;
	private JTextField nameTF;
	private JTextArea descTA;
	private JButton okButton;
	private JButton cancelButton;

	private XEntity entity;
	/**
	 * ok becomes true only once OK passes the name check.
	 */
	private boolean ok = false;
}
