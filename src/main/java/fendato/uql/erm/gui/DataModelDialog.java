package fendato.uql.erm.gui;

import fendato.uql.VariableTable;
import fendato.uql.XDataService;
import fendato.uql.XDataSource;
import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XRepository;
import fendato.uql.builder.VariableEntry;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCHandler;
import fendato.uql.schema.UserVariable;
import fendato.uql.schema.XTypeNode;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.util.internal.JTextField2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DataModelDialog provides the GUI for the data model designer.
 */
public class DataModelDialog extends JDialog
{
	/**
	 * Creates new DataModelDialog
	 */
	public DataModelDialog(XDataSource datasource, XRepository rep)
   {
      this(datasource, rep, null);
   }

	/**
	 * Creates new DataModelDialog
	 */
	public DataModelDialog(XDataSource datasource, XRepository rep, Frame parent) {
		super(parent, Catalog.getString("Data Model Designer") + " - " +
			datasource.getName());

		this.repository = rep;

		try {
			// get the xdatamodel from rep
			String[] names = rep.getDataModelNames();

			for(int i = 0; i < names.length; i++) {
				datamodel = rep.getDataModel(names[i]);

				// Keeps the first model bound to this data source. Resetting to null after each
				// mismatch leaves null when none matches.
				if(datamodel.getDatasource().equals(datasource.getName())) {
					break;
				}

				datamodel = null;
			}
		}
		catch(Exception e) {
			XLog.print(e);
		}

		boolean newDataModel = datamodel == null;

		if(datamodel == null) {
			ModelPropertyDialog pdialog =
				new ModelPropertyDialog(this, this, true);

			// The constructor cannot abort itself, so a cancelled new-model prompt disposes the
			// dialog once it opens. Callers should check isCancelled(), because panes and buttons
			// are never created on this path.
			if(!pdialog.showProperties()) { // cancelled
				// dispose as soon as the dialog is opened
				addWindowListener(new WindowAdapter() {
					public void windowOpened(WindowEvent e) {
						dispose(); }
					});

				cancelled = true;
				return;
			}

			datamodel = new XDataModel(pdialog.getModelName(), datasource.getName());
			datamodel.setDescription(pdialog.getModelDescription());
			datamodel.setShowSystemTables(pdialog.isShowSystem());

			if(pdialog.autoGenerate()) {
				// This fills the metadata cache, so the getMetaData call below returns the same
				// tree.
				reverseEngineer(datasource, pdialog.isShowSystem());
			}
		}

		// The name as first loaded is passed on every save as the name under which the model is
		// stored, even after a rename in Properties.
		dmname = datamodel.getName();

		// change dialog title
		setTitle(Catalog.getString("Data Model Designer") + " - " +
			datamodel.getName());

		getMetaData(datasource, datamodel.isShowSystemTables());

		logicalPane = new LogicalPane(datamodel, metaData);
		logicalPane.graphPane.addChangeListener(changeListener);

		physicalPane = new PhysicalPane(datamodel, metaData, newDataModel);
		physicalPane.graph.addChangeListener(changeListener);

		vpmPane = new VPMPane(datamodel, rep, metaData);
		vpmPane.addChangeListener(changeListener);

		layoutDialog();

		if(newDataModel) { // new DataModel
			// A brand-new model has never been stored, so it starts out dirty. The enabled state
			// of saveB is the only unsaved-changes flag.
			saveB.setEnabled(true);
		}
	}

	/**
	 * Check if this window is cancelled. If cancelled, should don't show this
	 * window.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Add an ActionListener to be called after the model is saved.
	 */
	public void setActionListener(ActionListener l) {
		listener = l;
	}

	/**
	 * Layout dialog contents.
	 */
	private void layoutDialog() {
		getContentPane().setLayout(new BorderLayout());

		tab = new JTabbedPane();
		tab.setFont(new Font("SansSerif", Font.PLAIN, 12));
		tab.add(Catalog.getString("Physical"), physicalPane);
		tab.add(Catalog.getString("Logical"), logicalPane);
		tab.add(Catalog.getString("Virtual Private Models"), vpmPane);

		tab.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Tab 0 is the physical pane, whose graph takes the keyboard focus.
				if(tab.getSelectedIndex() == 0) {
					physicalPane.graph.grabFocus();
				}
			}
		});

		getContentPane().add(tab, BorderLayout.CENTER);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveB = new JButton(Catalog.getString("Save")));
		saveB.addActionListener(saveListener);
		saveB.setEnabled(false);
		saveB.setFont(new Font("SansSerif", Font.PLAIN, 12));

		buttonPanel.add(closeB = new JButton(Catalog.getString("Close")));
		closeB.addActionListener(closeListener);
		closeB.setFont(new Font("SansSerif", Font.PLAIN, 12));

		buttonPanel.add(propsB = new JButton(Catalog.getString("Properties")+ "..."));
		propsB.addActionListener(propsListener);
		propsB.setFont(new Font("SansSerif", Font.PLAIN, 12));

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		addWindowListener(windowListener);
		// the window listener alone decides whether the close box closes
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		setSize(680, 520);
	}

	/**
	 * Get the preferred size of this dialog.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(800, 600);
	}

	/**
	 * Save button listener.
	 */
	private ActionListener saveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(saveDataModel()) {
				saveB.setEnabled(false);

				if(listener != null) {
					listener.actionPerformed(e);
				}
			}

			if(tab.getSelectedIndex() == 0) {
				physicalPane.graph.grabFocus();
			}
		}
	};

	/**
	 * Close button listener.
	 */
	private ActionListener closeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Closing the prompt window returns CLOSED_OPTION, which cancels like Cancel.
			if(saveB.isEnabled()) { // some change has not been saved
				int res = JOptionPane.showConfirmDialog(DataModelDialog.this,
					Catalog.getString("Save changes before saving?"),
					Catalog.getString("Data Model Designer"),
					JOptionPane.YES_NO_CANCEL_OPTION);

				if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
					return; // cancel pushed, so no action to save or close
				}

				if(res == JOptionPane.NO_OPTION) { // close w/o saving
					removeWindowListener(windowListener);
					dispose();
					return;
				}

				// If the save fails, the dialog stays open.
				if(saveDataModel()) {
					// success so close
					removeWindowListener(windowListener);
					dispose();
				}
			}
			else { // no pending changes to save
				dispose();
			}
		}
	};

	/**
	 * Properties button listener.
	 */
	private ActionListener propsListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ModelPropertyDialog dlg =
							new ModelPropertyDialog(DataModelDialog.this,
							DataModelDialog.this);

					dlg.setModelName(datamodel.getName());
					dlg.setModelDescription(datamodel.getDescription());

					if(dlg.showProperties()) {
						datamodel.setName(dlg.getModelName());
						datamodel.setDescription(dlg.getModelDescription());

						String title = DataModelDialog.this.getTitle();
						// Replaces everything after the first " - " with the new name. For
						// example, "Data Model Designer - Sales" becomes "Data Model Designer -
						// Orders".
						String newTitle = title.substring(0,
							title.indexOf(" - ") + 3) + dlg.getModelName();
						DataModelDialog.this.setTitle(newTitle);

						// property change is a change
						saveB.setEnabled(true);
					}

					if(tab.getSelectedIndex() == 0) {
						physicalPane.graph.grabFocus();
					}
				}
	};

	/**
	 * Window listener used to detect a Window closing event.
	 */
	private WindowAdapter windowListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			if(saveB.isEnabled()) { // some change has not been saved
				int res = JOptionPane.showConfirmDialog(DataModelDialog.this,
					Catalog.getString("Save changes before saving?"),
					Catalog.getString("Data Model Designer"),
					JOptionPane.YES_NO_CANCEL_OPTION);

				if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
					return; // cancel pushed, so no action to save or close
				}

				if(res == JOptionPane.NO_OPTION) { // close w/o saving
					DataModelDialog.this.dispose();
					return;
				}

				if(saveDataModel()) {
					// success so close
					DataModelDialog.this.dispose();
				}
			}
			else { // no pending changes to save
				DataModelDialog.this.dispose();
			}
		}
	};

   /**
    * Listener which is notified when the datamodel
    * is changed.
    */
   private ChangeListener changeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
         saveB.setEnabled(true);
      }
   };

	XRepository repository;
	XDataModel datamodel;

	private void reverseEngineer(XDataSource ds, boolean showSystem) {
		try {
			XNode root = getMetaData(ds, showSystem);
			String[] etnames = new String[root.getChildCount()];
			String[][] attrs = new String[root.getChildCount()][];

			for(int i = 0; i < root.getChildCount(); i++) {
				XNode et = root.getChild(i);
				XEntity ent = new XEntity(et.getName());
				etnames[i] = et.getName();

				if(et.getAttribute("schema") != null) {
					// Schema is prepended before catalog. For example, catalog "c", separator ".",
					// schema "s" and table "t" give "c.s.t".
					etnames[i] = et.getAttribute("schema") + "." + etnames[i];
				}

				if(et.getAttribute("catalog") != null) {
					String csep = (String) et.getAttribute("catalogSep");
					csep = csep == null ? "." : csep;
					etnames[i] = et.getAttribute("catalog") + csep + etnames[i];
				}

				attrs[i] = new String[et.getChildCount()];

				for(int j = 0; j < et.getChildCount(); j++) {
					XNode attr = et.getChild(j);
					String attrname = attr.getName();
					attrs[i][j] = attrname;
					XAttribute attribute = new XAttribute(attrname, et.getName(),
						attrname);

					if(attr instanceof XTypeNode) {
						XTypeNode node = (XTypeNode) attr;
						attribute.setDataType(node.getType());
					}

					ent.addAttribute(attribute);
				}

				datamodel.addEntity(ent);
			}

			Vector entities = new Vector();
			Vector commonAttrs = new Vector();

			// look for common attributes
			for(int i = 0; i < etnames.length - 1; i++) {
				for(int j = 0; j < attrs[i].length; j++) {
					for(int k = i + 1; k < etnames.length; k++) {
						for(int l = 0; l < attrs[k].length; l++) {
							// common
							if(attrs[i][j].equals(attrs[k][l])) {
								entities.addElement(new String[] {etnames[i],
									etnames[k]});
								commonAttrs.addElement(attrs[i][j]);
							}
						}
					}
				}
			}

			Vector oattrs = ColumnDialog.show(this, commonAttrs);

			if(oattrs == null) {
				return; // cancel pushed
			}

			// add a relationship for each selected common attribute
			for(int i = 0; i < commonAttrs.size(); i++) {
				String[] ents = (String[]) entities.elementAt(i);
				String attr = (String) commonAttrs.elementAt(i);

				if(oattrs.indexOf(attr) >= 0) {
					datamodel.addRelationship(ents[0], attr, ents[1], attr);
				}
			}
		}
		catch(Exception e) {
			XLog.print(e);
		}
	}

	/**
	 * Save the changes of the logical model tree and virtual private models to
	 * the xdatamodel.
	 */
	final boolean saveDataModel() {
		// Nothing is written while the VPM pane is invalid; the user is sent to that tab instead.
		if(!vpmPane.verify()) {
			tab.setSelectedIndex(2); // select vpm pane

			return false;
		}

		boolean success = false;

		try {
			// The model is written before its virtual private models, which are keyed by the
			// model's current name.
			repository.updateDataModel(datamodel, dmname);
			repository.setVirtualPrivateModels(datamodel.getName(),
				vpmPane.getVirtualPrivateModels());

			success = true;
		}
		catch(Exception e) {
			XLog.print(e);
		}

		return success;
	}

	/**
	 * Dialog used to define the name and description of the DataModel.
	 */
	static class ModelPropertyDialog extends JDialog {
		public ModelPropertyDialog(DataModelDialog diag, Dialog parent) {
			this(diag, parent, false);
		}

		public ModelPropertyDialog(final DataModelDialog dmdiag, Dialog parent,
			boolean generate) {
			super(parent, Catalog.getString("Data Model Properties"), true);

			this.dmdiag = dmdiag;

			okListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String name = getModelName();
					String msg = null;
					String title = Catalog.getString("Invalid Name");

					// Enter in the name field also fires this listener even when OK is disabled,
					// so the empty check is still needed here.
					if(name == null || name.equals("")) {
						msg = Catalog.getString("You must enter a name for the data model.");
					}
					else if(name.indexOf("::") >= 0) {
						// Names containing "::" are rejected.
						msg = Catalog.getString("Model names are not allowed to contain the text \"::\"");
					}

					if(msg != null) {
						JOptionPane.showMessageDialog(ModelPropertyDialog.this,
							msg, title, JOptionPane.ERROR_MESSAGE);

						ok = false;
						return;
					}

					ok = true;
					dispose();
				}
			};

			cancelListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ok = false;
					dispose();
				}
			};

			nameListener = new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					String name = nameTF.getText();
					okB.setEnabled(name != null && !name.equals(""));
				}

				public void removeUpdate(DocumentEvent e) {
					String name = nameTF.getText();
					okB.setEnabled(name != null && !name.equals(""));
				}

				public void changedUpdate(DocumentEvent e) {
				}
			};

			okB = new JButton("  " + Catalog.getString("OK") + "  ");
			cancelB = new JButton(Catalog.getString("Cancel"));
			nameTF = new JTextField2(20);
			descTA = new JTextArea(5, 20);
			ok = false;

			getContentPane().setLayout(new BorderLayout(5, 5));

			JPanel widgets = new JPanel();
			widgets.setLayout(new BorderLayout(5, 5));
			widgets.setBorder(new EmptyBorder(2, 2, 2, 2));
			getContentPane().add(widgets, BorderLayout.CENTER);

			JPanel namePanel = new JPanel();
			namePanel.setLayout(new BorderLayout(5, 5));
			namePanel.add(new JLabel(Catalog.getString("Name") + ":"),
				BorderLayout.WEST);
			namePanel.add(nameTF, BorderLayout.CENTER);
			widgets.add(namePanel, BorderLayout.NORTH);
			nameTF.getDocument().addDocumentListener(nameListener);

			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(Catalog.getString("Description") + ":"));
			panel.setLayout(new BorderLayout());
			panel.add(descTA, BorderLayout.CENTER);
			widgets.add(panel, BorderLayout.CENTER);

			descTA.setBorder(nameTF.getBorder());

			if(generate) {
				JPanel generatePanel = new JPanel();
				generatePanel.setLayout(new BoxLayout(generatePanel,
						BoxLayout.Y_AXIS));
				generatePanel.add(generateCB =
					new JCheckBox(Catalog.getString("Auto-generate data model from physical datasource")));
				generatePanel.add(showSystemCB =
					new JCheckBox(Catalog.getString("Hide system tables")));
				showSystemCB.setSelected(true);
				widgets.add(generatePanel, BorderLayout.SOUTH);
			}

			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel2.add(okB);
			okB.addActionListener(okListener);
			okB.setEnabled(false);
			panel2.add(cancelB);
			cancelB.addActionListener(cancelListener);
			getContentPane().add(panel2, BorderLayout.SOUTH);

			nameTF.addActionListener(okListener);
		}

		/**
		 * Get the name of the model in the name text field.
		 */
		public String getModelName() {
			return nameTF.getText();
		}

		/**
		 * Set the name of the model in the name text field.
		 */
		public void setModelName(String name) {
			// Sets the OK state directly, because setText(null) or an unchanged text may not fire
			// the document listener.
			okB.setEnabled(name != null && !name.equals(""));
			nameTF.setText(name);
		}

		/**
		 * Get the description of the model in the description text area.
		 */
		public String getModelDescription() {
			return descTA.getText();
		}

		/**
		 * Set the description of the model in the description text area.
		 */
		public void setModelDescription(String desc) {
			descTA.setText(desc);
		}

		/**
		 * Check if user wants to generate data model from physical datasource.
		 */
		public boolean autoGenerate() {
			// Call only on a dialog built with generate true, since otherwise the checkbox is
			// never created.
			return generateCB.isSelected();
		}

		/**
		 * Check if user wants to show system tables in physical datasource.
		 */
		public boolean isShowSystem() {
			// The checkbox is labelled "Hide system tables", so this returns its negation; it
			// starts checked, so the default is false. Call only on a dialog built with generate
			// true, since otherwise the checkbox is never created.
			return !showSystemCB.isSelected();
		}

		/**
		 * Edit the name and description properties using modal dialog
		 * @return true if OK is pressed; false otherwise.
		 */
		public boolean showProperties() {
			// Cleared first so that closing the window without OK reports false.
			ok = false;
			invalidate();
			Tool.show(this);
			return ok;
		}

		private final DataModelDialog dmdiag;
		ActionListener okListener;
		ActionListener cancelListener;
		DocumentListener nameListener;
		JButton okB;
		private JButton cancelB;
		JTextField nameTF;
		private JTextArea descTA;
		private JCheckBox generateCB;
		private JCheckBox showSystemCB;
		boolean ok;
	}

	/**
	 * Get the metadata for this datasource. Will get metadata only the first
	 * time this is called; at other times, this will return a cached value.
	 * @param ds data source to get metdata for; if null, null is returned
	 */
	synchronized XNode getMetaData(XDataSource ds, boolean showSystem) {
		if(repository == null) {
			return null;
		}

		if(ds == null) {
			return null;
		}

		// The tree is built once and cached in the field. showSystem only matters on that first
		// call, and on failure the field stays null, so the next call tries again.
		if(metaData == null) { // create metadata
			Connection conn = null;

			try {
				// The repository must also be an XDataService, or this cast throws and is only
				// logged.
				Object service = ((XDataService) repository).bind(System.getProperty(
					"user.name"));
				UserVariable[] params = ((XDataService) repository).getConnectionParameters(
					service, ":" + ds.getName());
				VariableTable vars = null;

				// The user is prompted only when the connection has parameters; otherwise vars
				// stays null.
				if(params != null && params.length > 0) {
					vars = VariableEntry.show(Common2D.findFrame(this), params);
				}

				((XDataService) repository).connect(service, ":" + ds.getName(), vars);
				conn = JDBCHandler.connect((JDBCDataSource) ds, vars);
				String catalog = ((JDBCDataSource) ds).getDefaultDatabase();

				if(catalog != null && catalog.length() > 0) {
					conn.setCatalog(catalog);
				}

				// This local shadows the cached metaData field, which is assigned from root
				// further down.
				DatabaseMetaData metaData = conn.getMetaData();
				Vector catalogs = new Vector();
				Vector schemas = new Vector();
				boolean catalogSupported = false;
				boolean schemaSupported = false;

				try {
					catalogSupported = metaData.supportsCatalogsInDataManipulation();
				}
				catch(Exception ex) {
					// empty
				}

				try {
					schemaSupported = metaData.supportsSchemasInDataManipulation();
				}
				catch(Exception ex) {
					// empty
				}

				// For ODBC both lookups are forced off, so tables are listed in one unqualified
				// getTables call.
				if(((JDBCDataSource) ds).getDatabaseType() == JDBCDataSource.ODBC) {
					schemaSupported = false;
					catalogSupported = false;
				}

				// get the catalogs
				if(catalogSupported) {
					try {
						ResultSet rset = metaData.getCatalogs();

						while(rset.next()) {
							catalogs.addElement(rset.getString(1));
						}

						rset.close();
					}
					catch(Exception ex) {
						// empty
					}
				}

				// get the schemas
				if(schemaSupported) {
					try {
						ResultSet rset = metaData.getSchemas();

						while(rset.next()) {
							schemas.addElement(rset.getString(1));
						}

						rset.close();
					}
					catch(Exception ex) {
						// empty
					}
				}

				// System catalogs and schemas are dropped from the lookup lists, and the tables of
				// system schemas from the table list. If every catalog is removed, the schema
				// branch or unfiltered branch below is used.
				if(!showSystem) {
					String[] sschema = ((JDBCDataSource) ds).getSystemSchemas();
					hiddenSchemas = java.util.Arrays.asList(sschema);
					String[] scatalog = ((JDBCDataSource) ds).getSystemCatalogs();

					for(int i = 0; i < scatalog.length; i++) {
						catalogs.removeElement(scatalog[i]);
					}

					for(int i = 0; i < sschema.length; i++) {
						schemas.removeElement(sschema[i]);
					}
				}

				XNode root = new XNode(ds.getName());
				String[] types = new String[] {"TABLE"};
				String catSep = ".";

				if(catalogSupported) {
					try {
						String separator = metaData.getCatalogSeparator();
						catSep = separator != null ? separator : ".";
					}
					catch(Exception e) {
						// do nothing
					}
				}

				// Catalogs take precedence over schemas. Schemas are listed only when no catalogs
				// remain, and only plain "TABLE" types are read.
				if(catalogs.size() > 0) { // catalogs supported
					for(int i = 0; i < catalogs.size(); i++) {
						ResultSet table = metaData.getTables(
							(String) catalogs.elementAt(i),
							null, null, types);
						// Names are qualified only when more than one catalog or schema was found,
						// so a single catalog or schema leaves table names bare.
						addTables(service, ds, root, table, catSep,
							catalogSupported && catalogs.size() > 1,
							schemaSupported && schemas.size() > 1);
						table.close();
					}
				}
				else if(schemas.size() > 0) { // schemas supported
					for(int i = 0; i < schemas.size(); i++) {
						ResultSet table = metaData.getTables(null,
							(String) schemas.elementAt(i),
								null, types);
						addTables(service, ds, root, table, catSep,
							catalogSupported && catalogs.size() > 1,
							schemaSupported && schemas.size() > 1);
						table.close();
					}
				}
				else {
					ResultSet table = metaData.getTables(null, null, null, types);
					addTables(service, ds, root, table, catSep,
						catalogSupported && catalogs.size() > 1,
						schemaSupported && schemas.size() > 1);
					table.close();
				}

				this.metaData = root;
			}
			catch(Exception ex) {
				XLog.print(ex);
			}
			finally {
				// closing the connection also closes the result sets still open on an error
				try {
					if(conn != null) {
						conn.close();
					}
				}
				catch(Exception ex) {
					XLog.print(ex);
				}
			}
		}

		return metaData;
	}

	private void addTables(Object service, XDataSource ds, XNode root,
		ResultSet table, String catSep, boolean incCatalog, boolean incSchema)
		throws Exception
	{
		while(table.next()) {
			// Columns 1, 2 and 3 of a JDBC getTables result are the table catalog, schema and
			// name. Catalog and schema may be null.
			String catalog = (String) table.getObject(1);
			String schema = (String) table.getObject(2);
			XNode node = new XNode(table.getString(3));

			// a catalog lists the tables of all its schemas, system ones too
			if(hiddenSchemas.contains(schema)) {
				continue;
			}

			if(incCatalog && catalog != null) {
				node.setAttribute("catalog", catalog.trim());
				node.setAttribute("catalogSep", catSep);
			}

			if(incSchema && schema != null) {
				node.setAttribute("schema", schema.trim());
			}

			root.addChild(node);

			// The columns come from the "this.Result" child of the repository's metadata for this
			// table node.
			XTypeNode meta = (XTypeNode) repository.getMetaData(service, ds, node);
			XNode rnode = (XTypeNode) meta.getNode("this.Result");

			for(int i = 0; i < rnode.getChildCount(); i++) {
				node.addChild(rnode.getChild(i));
			}
		}
	}

	XNode metaData = null;
	java.util.List hiddenSchemas = new Vector();
	String dmname;
	ActionListener listener = null;
	boolean cancelled = false;
	LogicalPane logicalPane;
	PhysicalPane physicalPane;
	VPMPane vpmPane;
	JTabbedPane tab;
	JPanel buttonPanel;
	JButton saveB;
	JButton closeB;
	JButton propsB;
}
