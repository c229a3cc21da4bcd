package fendato.uql.text.gui;

import fendato.uql.XNode;
import fendato.uql.builder.DataSourceWizard;
import fendato.uql.text.TextDataSource;
import fendato.uql.util.gui.XEditPane;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Parameter nodes info wizard.
 */
public class ParameterWizard extends DataSourceWizard {
	public ParameterWizard() throws Exception {
		super();

		JPanel mainpane = getMainPane();
		mainpane.setBorder(new EmptyBorder(2, 2, 5, 2));
		mainpane.setLayout(new BorderLayout(2, 2));
		mainpane.add(new JLabel(Catalog.getString("Request Parameter") + ":"),
			BorderLayout.NORTH);
		mainpane.add(xedit, BorderLayout.CENTER);
		mainpane.setPreferredSize(new Dimension(500, 250));
	}
	
	/**
	 * Populate the components with associated values in the data source.
	 */
	public void populate() {
		TextDataSource tds = (TextDataSource) getDataSource();
		// Only the first request is edited; its name keys the stored parameters.
		String name = tds.getRequest(0);
		XNode node = tds.getRequestParameters(name);

		// make sure default values are in
		if(node == null) {
			// With no stored parameters, a fresh instance of the input type supplies the default
			// values.
			node = tds.getRequestInputType(name).newInstance();
		}

		xedit.setType(tds.getRequestInputType(name));
		// The editor gets a copy, so the data source changes only when complete() stores the
		// edited value.
		xedit.setValue((XNode) node.clone());
	}

	/**
	 * Populate the data source from components when completing.
	 * @return error message, null if no error
	 */
	public String complete() {
		TextDataSource tds = (TextDataSource) getDataSource();
		// Always succeeds; the edited node replaces the first request's parameters.
		tds.setRequestParameters(tds.getRequest(0), xedit.getValue());
		return null;
	}

	XEditPane xedit = new XEditPane();
}
