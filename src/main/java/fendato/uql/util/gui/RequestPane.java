package fendato.uql.util.gui;

import fendato.uql.XDataSource;
import fendato.uql.XNode;
import fendato.uql.util.HierDataSource;
import fendato.util.Catalog;

/**
 * The pane allows a user to select a request from a list of pre-defined
 * requests. Pre-defined requests are those returned from
 * getRequestCount() and getRequest() of the data source.
 */
public class RequestPane
	extends TreeSelectPane
{
	/**
	 * Create a request selection pane.
	 */
	public RequestPane()
	{
		super(Catalog.getString("Datasource"), Catalog.getString("Request"), 0);
		setIcons("/fendato/uql/jdbc/gui/images/database.gif",
		   "/fendato/uql/jdbc/gui/images/table.gif");
	}

	/**
	 * Change the hierarchical data source pointed by the pane.
	 */
	public void refresh(HierDataSource ds)
	{
		// Root is named after the data source; each child is one request name.
		list = new XNode(((XDataSource) ds).getName());

		for(int i = 0; i < ds.getRequestCount(); i++)
			list.addChild(new XNode(ds.getRequest(i)));

		setRoot(list);
	}

	/**
	 * Set the request name.
	 */
	public void setRequest(String req)
	{
		// refresh must run first, since list is null until then.
		removeAllNodes();
		addNode(list.getChild(req));
	}

	/** Select a maximum of one node from the list. */
	protected void addNodes(XNode[] nodes)
	{
		// Clears the earlier choice so at most one request stays selected.
		removeAllNodes();
		super.addNodes(nodes);
	}

	/**
	 * Get the user selected request name
	 */
	public String getRequest()
	{
		XNode[] nodes = getListNodes();
		// Null when no request is selected.
		return nodes.length > 0 ? nodes[0].getName() : null;
	}

	XNode list; // pre-defined request root node
}
