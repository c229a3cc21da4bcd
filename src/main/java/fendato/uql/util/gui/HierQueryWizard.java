package fendato.uql.util.gui;

import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.XQuery;
import fendato.uql.path.PathNode;
import fendato.uql.path.XNodePath;
import fendato.uql.path.XSelection;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.DerivedQuery;
import fendato.uql.util.HierDataSource;
import fendato.uql.util.HierQuery;
import fendato.util.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * HierQueryWizard, an implementation of QueryWizard for Hierarchical query.
 *
 */
public class HierQueryWizard
	extends QueryWizardPane
{
	/**
	 * Create an empty query wizard.
	 */
	public HierQueryWizard()
	{
		super();

		// Tab order matters: setEnabled treats index 0 as the Data tab and falls back to index 1,
		// Fields, when it is disabled.
		super.folder.add(dataPane, Catalog.getString("Data"));
		super.folder.add(fieldsPane, Catalog.getString("Fields"));
		super.folder.add(selectPane, Catalog.getString("Select"));

		dataPane.addActionListener(dataListener);
		fieldsPane.addActionListener(fieldsListener);

		setEnabled();
	}

	/**
	 * Set the query in this wizard for modification.
	 */
	public void setQuery(XQuery query)
	{
		// Only a HierQuery is accepted; any other XQuery fails this cast.
		xquery = (HierQuery) query;

		// A derived query has no data source of its own, so the request list is left unfilled.
		if(!(query instanceof DerivedQuery)) {
			xds = (HierDataSource) query.getDataSource();

			dataPane.refresh(xds);
			dataPane.setRequest(xquery.getRequest());
		}

		// Sets the field and condition roots from the request's output type first, so the stored
		// path and selection below apply to that tree.
		dataListener.actionPerformed(null);

		if(xquery.getNodePath() != null) {
			// This also sets prefix, which the fields pane uses to shorten and rebuild column
			// names, so it must come before setSelection.
			if(!selectPane.setNodePath(xquery.getNodePath())) {
				throw new UnsupportedOperationException("Condition modified, can not be editted in wizard");
			}
		}

		if(xquery.getSelection() != null) {
			fieldsPane.setSelection(xquery.getSelection());
		}

		setEnabled();
		// Recomputes the node path from the restored fields; it returns early when the path
		// already matches.
		fieldsListener.actionPerformed(null);
	}

	/**
	 * Get the query configured in this wizard.
	 */
	public XQuery getQuery()
	{
		xquery.setRequest(dataPane.getRequest());
		xquery.setSelection(fieldsPane.createSelection());
		xquery.setNodePath(selectPane.getNodePath());

		return xquery;
	}
	
	/**
	 * Enable/disable buttons on the bottom of the pane.
	 */
	protected void setEnabled() {
		super.setEnabled();
		boolean derived = xquery instanceof DerivedQuery;

		// no request if derived
		super.folder.setEnabledAt(0, !derived);
		// Finish needs a request (or a derived query) and at least one field.
		super.finishB.setEnabled((derived || dataPane.getListNodes().length > 0) && fieldsPane.getListNodes().length > 0);

		int index = super.folder.getSelectedIndex();

		if(index == 0 && !super.folder.isEnabledAt(index)) {
			super.folder.setSelectedIndex(1);
		}
	}

	/**
	 * HierFieldsPane, fields pane for HierQueryWizard.
	 * Add category names to the outname of each node.
	 */
	public static class HierFieldsPane
		extends FieldsPane
	{
		public HierFieldsPane(HierQueryWizard owner) {
			super(false);
			this.owner = owner;
		}

		/**
		 * Get a node to be shown in the list.
		 */
		public XNode getNode(XNode node) {
			XNode child = (XNode)node.clone();
			((XTypeNode) child).setMinOccurs(1);
			((XTypeNode) child).setMaxOccurs(1);
			child.setName(node.getPath(getRoot()));

			return child;
		}

		/**
		 * Get the column name of a node.
		 */
		protected String getColumn(XNode node) {
			// Example: root "doc", node "order.item", prefix "doc.order" gives "item"; a column
			// equal to the prefix becomes "this".
			String column = getRoot().getName() + "." + node.getName();

			// make sure the table path matches, on a whole name of the path
			if(column.equals(owner.prefix) || column.startsWith(owner.prefix + ".")) {
				if(column.length() > owner.prefix.length()) {
					column = column.substring(owner.prefix.length() + 1);
				}
				else {
					column = "this";
				}
			}

			return column;
		}

		/**
		 * Create the selection
		 */
		public XSelection createSelection() {
			XSelection sel = super.createSelection();
			// Null, not an empty selection, when no field is chosen.
			return (sel.getColumnCount() == 0) ? null : sel;
		}

		/**
		 * Inverse of getColumn: puts the prefix back in front.
		 */
		protected String getSelectName(String column) {
			return owner.prefix + "." + column;
		}

		private final HierQueryWizard owner;
	}

	/**
	 * Select pane for HierQueryWizard.
	 */
	public static class SelectPane
		extends XConditionEditor
	{
		public SelectPane(HierQueryWizard owner) {
			this.owner = owner;
		}

		/**
		 * Set the node path for editting.
		 */
		public boolean setNodePath(XNodePath nodePath) {
			// The path becomes the shared prefix for both panes' column names.
			owner.prefix = nodePath.getPath(null);
			return super.setNodePath(nodePath);
		}

		/**
		 * Get the column name of a node.
		 */
		protected String getColumn(XNode node) {
			String column = getRoot().getName() + "." + node.getName();

			// shorten column name if start with the prefix and a dot
			if(column.startsWith(owner.prefix + ".")) {
				column = column.substring(owner.prefix.length() + 1);
			}

			return column;
		}

		/**
		 * Combine a column name with the table name to get a full path.
		 */
		protected String getSelectName(String column) {
			return owner.prefix + "." + column;
		}

		private final HierQueryWizard owner;
	}

	ActionListener dataListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Failures are logged so the buttons below are still refreshed.
			try {
				XNode[] nodes = dataPane.getListNodes();
				boolean derived = xquery instanceof DerivedQuery;

				if(nodes.length > 0 || derived) {
					XTypeNode outType = null;

					if(derived) {
						outType = xquery.getSourceType();
					}
					else {
						// Only the first selected request supplies the output type.
						outType = xds.getRequestOutputType(nodes[0].getName());
					}

					// A null type leaves both roots unchanged.
					if(outType != null) {
						fieldsPane.setRoot(outType);
						selectPane.setRoot(outType);
					}
				}
			}
			catch(Exception ex) {
				XLog.print(ex);
			}

			setEnabled();
		}
	};

	ActionListener fieldsListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			XNode[] nodes = fieldsPane.getListNodes();

			setEnabled();

			if(nodes.length == 0) {
				return;
			}

			// find a common ancestor of the selected nodes
			String prefix = nodes[0].getName();

			for(int i = 1; i < nodes.length; i++) {
				prefix = getCommonPrefix(prefix, nodes[i].getName());
			}

			// trace back to the first node with max-occur > 1
			XNode root = fieldsPane.getRoot();
			// An empty common prefix resolves to the root itself.
			XNode node = root.getNode(
				root.getName() + ((prefix.length() == 0) ? "" : ".") + prefix);

			// Climbs to the nearest repeating node (max-occurs above 1), or the root, as the level
			// the conditions iterate over.
			while(node != root && ((XTypeNode) node).getMaxOccurs() <= 1) {
				node = node.getParent();
			}

			// skip if the new root is already set
			XNode old = fieldsPane.getRoot().getParent();
			// Relative to the root's parent, so the path starts with the root's name.
			String newRoot = node.getPath(old);
			XNodePath nodePath = selectPane.getNodePath();

			if(nodePath == null) {
				nodePath = new XNodePath();
			}
			else if(nodePath.getPath(null).equals(newRoot)) {
				return;
			}

			// create a new node path to replace the old one
			Vector paths = new Vector();

			for(XNode prev = node; prev != old && prev != null;
				prev = prev.getParent()) {
				paths.insertElementAt(prev.getName(), 0);
			}

			XNodePath path = new XNodePath();

			// Keeps the leading path nodes, with their conditions, while names still match; the
			// rest are added as plain names.
			for(int i = 0; i < nodePath.getPathNodeCount() && i < paths.size(); i++) {
				PathNode pn = nodePath.getPathNode(i);

				if(!pn.getName().equals(paths.elementAt(i))) {
					break;
				}

				path.add(pn);
			}

			for(int i = path.getPathNodeCount(); i < paths.size(); i++) {
				path.add((String) paths.elementAt(i));
			}

			selectPane.setNodePath(path);
		}
	};

	/**
	 * Common prefix on whole dot-separated segments: "a.bc.d" and "a.bx" give "a"; "a.b" and
	 * "a.b.c" give "a.b"; "ab" and "abc" give "".
	 */
	private String getCommonPrefix(String prefix1, String prefix2) {
		int i = 0;

		for(; i < prefix1.length() && i < prefix2.length(); i++) {
			if(prefix1.charAt(i) != prefix2.charAt(i)) {
				break;
			}
		}

		if(i == 0) {
			return "";
		}
		else if(i == prefix1.length() && (i == prefix2.length() || prefix2.charAt(i) == '.')) {
			return prefix1;
		}
		else if(i == prefix2.length() && (i == prefix1.length() || prefix1.charAt(i) == '.')) {
			return prefix2;
		}

		// Backs up to the last '.' before the mismatch.
		for(i--; i > 0 && prefix1.charAt(i) != '.'; i--);

		return prefix1.substring(0, i);
	}

	HierDataSource xds;
	HierQuery xquery;
	String prefix = "";

	protected RequestPane dataPane = new RequestPane();
	protected HierFieldsPane fieldsPane = new HierFieldsPane(this);
	protected SelectPane selectPane = new SelectPane(this);
}
