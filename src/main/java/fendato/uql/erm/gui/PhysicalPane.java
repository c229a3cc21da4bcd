/*
 * Builds the physical view, with one TableNode per table under root that is named with its
 * package, schema and catalog qualifiers and holds every column node, all shown in a GraphPane
 * inside a scroll pane. Any exception during the build is logged.
 */
package fendato.uql.erm.gui;

import fendato.uql.XLog;
import fendato.uql.XNode;
import fendato.uql.erm.XDataModel;
import fendato.uql.util.rgraph.TableNode;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PhysicalPane extends JPanel {
	public PhysicalPane(XDataModel dataModel, XNode root, boolean allowEdit) {
		super();

		try {
			Vector vc = new Vector();

			for (int i = 0; i < root.getChildCount(); i++) {
				XNode table = root.getChild(i);
				String tableName = table.getName();
				String schemaName = (String) table.getAttribute("schema");
				String catalogName = (String) table.getAttribute("catalog");
				String packageName = (String) table.getAttribute("package");
				String catalogSep = (String) table.getAttribute("catalogSep");

				// consolidate table name
				if(packageName != null && packageName.length() > 0)
					tableName = packageName + "." + tableName;

				if(schemaName != null && schemaName.length() > 0)
					tableName = schemaName + "." + tableName;

				// Qualifiers are prepended innermost first, e.g. table ORDERS with schema SALES,
				// catalog DB and no catalogSep becomes DB.SALES.ORDERS; a catalogSep replaces only
				// the dot after the catalog.
				if(catalogName != null && catalogName.length() > 0)
					tableName = catalogName + (catalogSep == null ? "." : catalogSep) + tableName;

				TableNode tableNode = new TableNode(tableName);
				// The user object keeps the source XNode, so the graph node can be traced back to
				// its table.
				tableNode.setUserObject(table);
				vc.addElement(tableNode);

				for (int j = 0; j < table.getChildCount(); j++) {
					XNode jdbcColumn = table.getChild(j);
					tableNode.addColumn(jdbcColumn.getName(), jdbcColumn);
				}
			}

			TableNode[] tables = new TableNode[vc.size()];
			vc.toArray(tables);

			graph = new GraphPane(dataModel, tables);
			scroll = new JScrollPane(graph);

			setLayout(new BorderLayout());
			add(scroll, BorderLayout.CENTER);
		}
		catch (Exception e) {
			// After a failure, graph and scroll stay null and no layout or content is added,
			// leaving the panel blank.
			XLog.print(e);
		}
	}

	JScrollPane scroll;
	GraphPane graph;
}
