/*
 * Lays out the logical view, with a GraphPane for the data model on the left and a DataSourceTree
 * built from root on the right, each in a scroll pane, split horizontally.
 */
package fendato.uql.erm.gui;

import fendato.uql.XNode;
import fendato.uql.erm.XDataModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class LogicalPane extends JPanel {
	public LogicalPane(XDataModel dataModel, XNode root) {
		super();
		this.datamodel = dataModel;

		setLayout(new BorderLayout());
		graphPane = new GraphPane(dataModel);
		graphScroll = new JScrollPane(graphPane);
		dsTree = new DataSourceTree(root);
		treeScroll = new JScrollPane(dsTree);
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphScroll,
			treeScroll);
		// The divider starts 600 pixels from the left edge, giving most of the width to the graph.
		split.setDividerLocation(600);
		add(split, BorderLayout.CENTER);
	}

	/**
	 * Package private.
	 */
	GraphPane graphPane;
	/**
	 * Package private.
	 */
	DataSourceTree dsTree;

	private XDataModel datamodel;
	private JSplitPane split;
	private JScrollPane graphScroll;
	private JScrollPane treeScroll;
}
