/*
 * Swing panel for editing a data selection: which columns are visible and in what order, plus a
 * list of conditions joined by AND or OR. The populate overload that is called picks the mode:
 * table mode leaves model null and lists one column per data column of a TableLens, while model
 * mode lists entities with their attributes and stores visible columns as "entity.attribute". The
 * shared state is the colRoot tree, the colMD visible-column list and the condMD condition list;
 * each listener edits these and then calls setEnabled to recompute button states. update copies
 * colMD and condMD back into the selection, so populate must have set a non-null selection first.
 * Selecting a condition builds a fresh ConditionEditor whose actions write back through
 * updateCond.
 */
package fendato.report.design;

import fendato.report.TableLens;
import fendato.report.filter.ConditionFilter;
import fendato.report.internal.ReportLog;
import fendato.report.internal.Util;
import fendato.uql.Condition;
import fendato.uql.XDataSelection;
import fendato.uql.XNode;
import fendato.uql.erm.AttributeRef;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.schema.StringType;
import fendato.uql.schema.XSchema;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.gui.XNodeTree;
import fendato.util.Catalog;
import fendato.widget.Grid2Layout;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * ConditionFilterPane lets you specify a ConditionFilter for a given
 * TableLens.
 */
public class ConditionFilterPane extends JPanel {

    /**
     * Construct an empty panel.
     */
    public ConditionFilterPane() {
	// initialize user interface
	JComponent colTreeScroll = new JScrollPane(colTree);

	// Field initializers run before the constructor body, so colTree, colLT and condLT already
	// exist here.
	colTree.setName("AllColumns");
	JComponent colLTScroll = new JScrollPane(colLT);
	colLT.setName("VisibleColumns");
	JComponent condLTScroll = new JScrollPane(condLT);
	condLT.setName("Conditions");

	colTreeScroll.setPreferredSize(new Dimension(200,150));
	colLTScroll.setPreferredSize(new Dimension(200,200));
	condLTScroll.setPreferredSize(new Dimension(250,100));

	// Icons are loaded relative to this class's package; an exception from this block is logged
	// instead of propagated.
	try {
	    leftCondB = new JButton(new ImageIcon(getClass().getResource(
		"images/leftarrow.gif")));
	    leftCondB.setName("LeftCondB");
	    leftCondB.setToolTipText("Remove condition");
	    rightCondB = new JButton(new ImageIcon(getClass().getResource(
		"images/rightarrow.gif")));
	    rightCondB.setName("RightCondB");
	    rightCondB.setToolTipText("Add condition");
	    upColB = new JButton(new ImageIcon(getClass().getResource(
		"images/small_uparrow.gif")));
	    upColB.setName("UpColB");
	    upColB.setToolTipText("Remove visible column");
	    downColB = new JButton(new ImageIcon(getClass().getResource(
		"images/small_downarrow.gif")));
	    downColB.setName("DownColB");
	    downColB.setToolTipText("Add visible column");
	    downAllColB = new JButton(new ImageIcon(getClass().getResource(
		"images/downarrow.gif")));
	    downAllColB.setName("DownAllColB");
	    downAllColB.setToolTipText("Make all visible");
	    upAllColB = new JButton(new ImageIcon(getClass().getResource(
		"images/uparrow.gif")));
	    upAllColB.setName("UpAllColB");
	    upAllColB.setToolTipText("Make all invisible");
	    moveupB = new JButton(new ImageIcon(getClass().getResource(
		"images/small_uparrow.gif")));
	    moveupB.setName("MoveupB");
	    moveupB.setToolTipText("Column up");
	    movedownB = new JButton(new ImageIcon(getClass().getResource(
		"images/small_downarrow.gif")));
	    movedownB.setName("MovedownB");
	    movedownB.setToolTipText("Column down");

	    // set size of buttons (ConditionPane)
	    upColB.setPreferredSize(new Dimension(12,12));
	    downColB.setPreferredSize(new Dimension(12,12));
	    upAllColB.setPreferredSize(new Dimension(25,25));
	    downAllColB.setPreferredSize(new Dimension(25,25));
	    leftCondB.setPreferredSize(new Dimension(25,25));
	    rightCondB.setPreferredSize(new Dimension(25,25));
	    moveupB.setPreferredSize(new Dimension(12,12));
	    movedownB.setPreferredSize(new Dimension(12,12));

	    // remove all of buttons' border
	    upColB.setBorder(null);
	    downColB.setBorder(null);
	    moveupB.setBorder(null);
	    movedownB.setBorder(null);
	}
	catch (Exception e) {
	    ReportLog.print(e);
	}

	Grid2Layout gbl = new Grid2Layout(new Insets(0,0,0,0));
	setLayout(gbl);
	int anchor = Grid2Layout.CENTER | Grid2Layout.MIDDLE;
	int fill = Grid2Layout.FILL_H | Grid2Layout.FILL_V;
	Insets ins = new Insets(5, 5, 5, 5);
	Insets ins1 = new Insets(0, 5, 0, 5);

	// >>> visible columns
	add(new JLabel(Catalog.getString("Columns") + ":"),
	    gbl.at(0, 0, 1, 4));

	// add jtree into ColumnPane
	add(colTreeScroll, gbl.at(1, 0, 3, 4));

	// add buttons into ColumnPane
	add(downAllColB, gbl.at(4, 0, 1, 1, anchor, ins1));
	add(downColB, gbl.at(4, 1, 1, 1, anchor, ins1));
	add(upColB, gbl.at(4, 2, 1, 1, anchor, ins1));
	add(upAllColB, gbl.at(4, 3, 1, 1, anchor, ins1));

	// add jlist into ColumnPane
	add(colListLB, gbl.at(5, 0, 1, 4));
	add(colLTScroll, gbl.at(6, 0, 4, 4));

	add(rightCondB, gbl.at(1, 4, 1, 1, anchor, ins1));
	add(leftCondB, gbl.at(2, 4, 1, 1, anchor, ins1));

	add(moveupB, gbl.at(8, 4, 1, 1, anchor));
	add(movedownB, gbl.at(9, 4, 1, 1, anchor));

	// >>> conditions
	add(new JLabel(Catalog.getString("Conditions") + ":"),
	    gbl.at(0, 5, 1, 4));

	// Sub-panel holding the condition list, the AND/OR radio buttons, the selected column's label
	// and the editor slot condpnl.
	JPanel tp = new JPanel();
	tp.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
	tp.setLayout(new GridBagLayout());

	// add jlist into ConditionPane
	// (and, or, column, conditionpane)
	tp.add(condLTScroll, new GridBagConstraints(0, 0, 5, 1, 1, 1,
			    GridBagConstraints.NORTH,
			    GridBagConstraints.BOTH,
			    new Insets(0, 0, 0, 0), 0, 0));

	tp.add(andRB, new GridBagConstraints(1, 1, 1, 1, 0, 0,
			    GridBagConstraints.CENTER,
			    GridBagConstraints.NONE,
			    new Insets(10, 10, 10, 10), 0, 0));

	tp.add(orRB, new GridBagConstraints(2, 1, 1, 1, 0, 0,
			    GridBagConstraints.CENTER,
			    GridBagConstraints.NONE,
			    new Insets(10, 10, 10, 10), 0, 0));

	tp.add(colLabel, new GridBagConstraints(3, 1, 2, 1, 0, 0,
			    GridBagConstraints.WEST,
			    GridBagConstraints.NONE,
			    new Insets(10, 10, 10, 10), 0, 0));

	tp.add(condpnl, new GridBagConstraints(1, 2, 4, 1, 0, 0,
			    GridBagConstraints.EAST,
			    GridBagConstraints.HORIZONTAL,
			    new Insets(0, 0, 0, 0), 0, 0));

	add(tp, gbl.at(1, 5, 10, 1, fill, ins1));

	// condition panel
	condE = new ConditionEditor(new StringType());
	condE.addActionListener(setCondListener);
	setCond(condE);

	// radio button group
	ButtonGroup bg = new ButtonGroup();
	bg.add(andRB);
	bg.add(orRB);

	// set behavior of radio button
	andRB.addActionListener(setCondListener);
	orRB.addActionListener(setCondListener);

	// set jtree's property
	colTree.setRootVisible(true);
	colTree.setOpenIcon("/fendato/uql/jdbc/gui/images/table.gif");
	colTree.setClosedIcon("/fendato/uql/jdbc/gui/images/table.gif");
	colTree.setLeafIcon("/fendato/uql/jdbc/gui/images/column.gif");
	colTree.setRoot(colRoot);

	// set jlist's property
	condLT.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// add listener into jtree
	colTree.addTreeSelectionListener(selListener);

	// add action listener to the buttons
	downAllColB.addActionListener(downAllColListener);
	downColB.addActionListener(downColListener);
	upColB.addActionListener(upColListener);
	upAllColB.addActionListener(upAllColListener);
	rightCondB.addActionListener(addCondListener);
	leftCondB.addActionListener(removeCondListener);

	// add action listener to the jlist
	condLT.addListSelectionListener(condListener);
	colLT.addListSelectionListener(colListener);

	// add action listener to the visible column buttons
	moveupB.addActionListener(moveUpListener);
	movedownB.addActionListener(moveDownListener);

	// adjust radio and his label
	andRB.setSelected(true);

	// Nothing is selected yet, so this leaves most buttons disabled.
	setEnabled();
    }

    /**
     * Populate UI with data from the specified table and selection
     * information.
     * @param tableData the specified TableLens.
     * @param selection the specified XDataSelection.
     */
    public void populate(TableLens tableData, XDataSelection selection) {
	// Unwraps a ConditionFilter so that columns are read from the table it wraps.
	if(tableData instanceof ConditionFilter) {
	    tableData = ((ConditionFilter) tableData).getTable();
	}

	this.table = tableData;
	this.selection = selection;
	// A null model selects table mode for setEnabled, addNode, update, isIdentical and
	// condListener.
	this.model = null;

	// The listener is detached while the lists are cleared and refilled, so those changes do not
	// build editors for entries being discarded; it is reattached at the end.
	condLT.removeListSelectionListener(condListener);
	condLT.clearSelection();
	colLT.clearSelection();

	// rebuild the jtree
	colRoot.removeAllChildren();
	// remove all of visible column
	colMD.removeAllElements();
	condMD.removeAllElements();

	if(tableData != null) {
	    // Row 0 supplies the column names and header columns are skipped. For example, 1 header
	    // column and 4 columns give nodes for columns 1 to 3; a null name adds no node.
	    for(int i = tableData.getHeaderColCount(); i < tableData.getColCount();
		i++)
	    {
		Object val = tableData.getObject(0, i);
		if(val != null) {
		    colRoot.addChild(new XNode(val.toString()));
		}
	    }
	}

	if(selection != null) {
	    for(Enumeration en = selection.getAttributes(); en.hasMoreElements();) {
		AttributeRef ref = (AttributeRef) en.nextElement();
		// Table mode stores bare attribute names, while model mode stores "entity.attribute";
		// update and checkRelation depend on these formats.
		colMD.addElement(ref.getAttribute());
	    }
	}

	refreshConditionList();

	// update tree
	colTree.setRoot(colRoot);
	colTree.setRootVisible(true);
	colTree.expandAll();

	setEnabled();
	condLT.addListSelectionListener(condListener);
    }

    /**
     * Populate UI with data from the specified model and selection
     * information.
     * @param model the specified XDataModel.
     * @param selection the specified XDataSelection.
     */
    public void populate(XDataModel model, XDataSelection selection) {
	this.model = model;
	this.selection = selection;
	this.table = null;

	condLT.removeListSelectionListener(condListener);
	condLT.clearSelection();
	colLT.clearSelection();

	// rebuild the jtree
	colRoot.removeAllChildren();
	// remove all of visible column
	colMD.removeAllElements();
	condMD.removeAllElements();

	// model must be non-null here. Each entity becomes a branch with one leaf per attribute, and
	// the root is hidden below, so entities appear at the top level.
	for(Enumeration en = model.getEntities(); en.hasMoreElements();) {
	    XEntity entity = (XEntity) en.nextElement();
	    XNode node = new XNode(entity.getName());

	    colRoot.addChild(node);

	    for(Enumeration en2 = entity.getAttributes(); en2.hasMoreElements();) {
		XAttribute attr = (XAttribute) en2.nextElement();
		node.addChild(new XNode(attr.getName()));
	    }
	}

	if(selection != null) {
	    for(Enumeration en = selection.getAttributes(); en.hasMoreElements();) {
		AttributeRef ref = (AttributeRef) en.nextElement();
		colMD.addElement(ref.getEntity() + "." + ref.getAttribute());
	    }
	}

	refreshConditionList();

	// update tree
	colTree.setRoot(colRoot);
	colTree.setRootVisible(false);
	colTree.expandAll();

	setEnabled();
	condLT.addListSelectionListener(condListener);
    }

    /**
     * Get all hidden attributes (the ones not in the visible column list).
     */
    public Vector getHiddenAttributes() {
	// Each child of the root is taken as a column name; in model mode those children are entity
	// nodes.
	Vector attrs = new Vector();

	// add all tree columns to the attribute refs
	for(int i = 0; i < colRoot.getChildCount(); i++) {
	    attrs.addElement(new AttributeRef(null, colRoot.getChild(i).getName()));
	}

	// remove visible attributes
	for(int i = 0; i < colMD.size(); i++) {
	    // removeElement relies on AttributeRef.equals, and it removes at most one equal entry for
	    // each visible column.
	    attrs.removeElement(new AttributeRef(null, (String) colMD.elementAt(i)));
	}

	return attrs;
    }

    /**
     * Update panel state to selection list.
     */
    public void update() {
	// selection must already be set by populate. The list is rebuilt from scratch, so colMD's
	// order becomes the attribute order.
	selection.clear();

	if(model == null) {
	    for(int i = 0; i < colMD.size(); i++) {
		String col = (String) colMD.elementAt(i);
		selection.addAttribute(new AttributeRef(null, col));
	    }
	}
	else {
	    for(int i = 0; i < colMD.size(); i++) {
		String col = (String) colMD.elementAt(i);
		// For "orders.total", k is 6, giving entity "orders" and attribute "total". With no dot,
		// or a dot at index 0, the whole string becomes the attribute and the entity stays null.
		int k = col.indexOf('.');
		String ent = null, attr = null;

		if(k > 0) {
		    ent = col.substring(0, k);
		    attr = col.substring(k + 1);
		}
		else {
		    attr = col;
		}

		selection.addAttribute(new AttributeRef(ent, attr));
	    }
	}

	// Conditions are written in list order with their stored junctions; the first one keeps
	// whatever junction it was given.
	for(int i = 0; i < condMD.size(); i++) {
	    ConditionRef ref = (ConditionRef) condMD.elementAt(i);
	    selection.addCondition(ref.getAttribute(),
				   ref.getCondition(), ref.getJunction());
	}
    }

    /**
     * Check if the specified selection contains exactly the tree columns,
     * in the same order. Always false when a data model is used.
     */
    boolean isIdentical(XDataSelection sel2) {
	// Counts must match first, and the loop stops at the first name mismatch. Tree A,B against
	// selection A,B gives true; against B,A it gives false.
	if(model == null) {
	    boolean match = sel2.getAttributeCount() == colRoot.getChildCount();

	    for(int i = 0; i < colRoot.getChildCount() && match; i++) {
		match = sel2.getAttribute(i).getAttribute().equals(
		    colRoot.getChild(i).getName());
	    }

	    return match;
	}
	else {
	    return false;
	}
    }

    /**
     * Selection listener of a tree selection event.
     */
    TreeSelectionListener selListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
	    if(e.isAddedPath()) {
		// If row 0 (the root) is in the selection, it is cut out and the rest is reselected. For
		// example, {0,2,3} becomes {2,3}; the reselection fires this listener again, this time
		// without row 0.
		int rows[] = colTree.getSelectionRows();

		// the root row can not be selected
		for(int i = 0; i < rows.length; i++) {
		    if(rows[i] == 0) {
			int rows2[] = new int[rows.length - 1];
			System.arraycopy(rows, 0, rows2, 0, i);
			System.arraycopy(rows, i + 1, rows2, i,
					 rows2.length - i);
			colTree.setSelectionRows(rows2);
			break;
		    }
		}
	    }

	    setEnabled();
	}
    };

    /**
     * Set enabled state of controls.
     */
    public void setEnabled() {
	// Index of the selected condition, or -1 when none is selected.
	int vIndex = condLT.getSelectedIndex();

	upColB.setEnabled(colLT.getSelectedIndex()>=0);
	upAllColB.setEnabled(colMD.size()>0);
	downColB.setEnabled(colTree.getSelectedNode()!= null);
	// Copying root children as columns only makes sense in table mode; in model mode they are
	// entity names.
	downAllColB.setEnabled(colRoot.getChildCount()>0 && model==null);
	// In model mode an entity node is no column, so a condition needs an attribute node.
	rightCondB.setEnabled(colTree.getSelectedNode() != null &&
	    (model == null || colTree.getSelectedNode().getParent() != colRoot));
	leftCondB.setEnabled(vIndex>=0 && condMD.size()>0);
	// The junction buttons are disabled for the first condition, because toString never shows a
	// junction for it.
	andRB.setEnabled(vIndex>0);
	orRB.setEnabled(vIndex>0);

	int[] selected = colLT.getSelectedIndices();

	if(selected.length > 0 && colMD.size() > 0) {
	    // getSelectedIndices is ascending, so the last entry decides whether there is room below
	    // and the first decides whether there is room above.
	    movedownB.setEnabled(selected[selected.length - 1] < colMD.size() - 1);
	    moveupB.setEnabled(selected[0] > 0);
	}
	else {
	    moveupB.setEnabled(false);
	    movedownB.setEnabled(false);
	}

	if(condE != null) {
	    condE.setEnabled(vIndex>=0);
	}
    }

    /**
     * Refresh the contents of the condition list with the current selection.
     */
    private void refreshConditionList() {
	// Each selection condition i becomes a ConditionRef that copies its attribute, condition and
	// junction.
	condMD.removeAllElements();

	if(selection != null) {
	    for(int i = 0; i < selection.getConditionCount(); i++) {
		AttributeRef ref = selection.getConditionAttribute(i);
		ConditionRef cref = new ConditionRef(ref, i);
		condMD.addElement(cref);
	    }
	}
    }

    /**
     * Check if given column can be related with columns in the table.
     */
    private boolean checkRelation(String col) {
	// Called only in model mode, where the candidate and every visible column have the
	// "entity.attribute" form. The candidate goes at index 0, followed by all visible columns, and
	// XUtil.checkSelection decides against the model.
	AttributeRef[] refs = new AttributeRef[colMD.size() + 1];
	refs[0] = new AttributeRef(
	    col.substring(0, col.indexOf(".")),
	    col.substring(col.indexOf(".") + 1));

	for(int i = 1; i < refs.length; i++) {
	    col = colMD.get(i - 1).toString();
	    String ent = col.substring(0, col.indexOf("."));
	    String attr = col.substring(col.indexOf(".") + 1);
	    refs[i] = new AttributeRef(ent, attr);
	}

	return XUtil.checkSelection(model, refs);
    }

    /**
     * Add a node to column list. If a branch node is added, it adds
     * all children to the column list.
     */
    private void addNode(XNode node) {
	// A branch node recurses into its children, so adding an entity adds each of its attributes,
	// and each one is checked separately.
	if(node.getChildCount() > 0) {
	    for(int i = 0; i < node.getChildCount(); i++) {
		addNode(node.getChild(i));
	    }

	    return;
	}

	String name = node.getName();
	boolean match = false;

	// if the tree has many parents, for instance, when multi-tables
	// select in regular query
	if(model != null) {
	    // Qualifies the name with its entity so it matches the format populate stores in model
	    // mode.
	    name = node.getParent().getName() + "." + name;
	}

	// A column already in the list is skipped without a message.
	for(int i = 0; i < colMD.size(); i++) {
	    if(((String) colMD.elementAt(i)).equals(name)) {
		match = true;
		break;
	    }
	}

	if(!match) {
	    // Table mode accepts any new column; model mode rejects a column that checkRelation fails
	    // and shows a message instead.
	    if(model == null || checkRelation(name)) {
		// add column
		colMD.addElement(name);
	    }
	    else {
		JOptionPane.showMessageDialog(
		    this,
		    Catalog.getString("Column is not related to any selected tables!"));
	    }
	}
    }

    /**
     * One entry of the condition list: pairs an attribute with a Condition and a junction, and
     * toString renders the row text.
     */
    class ConditionRef {
	public ConditionRef(AttributeRef attr, int idx) {
	    this.attr = attr;
	    // Copies the condition and junction at idx from the panel's current selection, so
	    // selection must be set.
	    this.cond = selection.getCondition(idx);
	    this.rel = selection.getJunction(idx);
	}

	public ConditionRef(AttributeRef attr, Condition cond, int rel) {
	    this.attr = attr;
	    this.cond = cond;
	    this.rel = rel;
	}

	public AttributeRef getAttribute() { return attr; }
	public void setAttribute(AttributeRef attr) { this.attr = attr; }
	public Condition getCondition() { return cond; }
	public void setCondition(Condition cond) { this.cond = cond; }
	public int getJunction() { return rel; }
	public void setJunction(int rel) { this.rel = rel; }

	public String toString() {
	    StringBuffer buf = new StringBuffer(20);

	    // rel (except first item)
	    if(condMD.elementAt(0) != this) {
		if(rel == XDataSelection.AND) {
		    buf.append("       " + Catalog.getString("and"));
		}
		else {
		    buf.append(Catalog.getString("or"));
		}

		buf.append(" ");
	    }

	    // attribute
	    buf.append(attr.getAttribute());
	    buf.append(" ");

	    // condition
	    buf.append(cond.toString());

	    return buf.toString();
	}

	AttributeRef attr;
	Condition cond;
	int rel;
    }

    // Listeners for visible column
    //
    ActionListener downAllColListener = new ActionListener() {
	// Replaces the visible list with every root child name, in tree order.
	public void actionPerformed(ActionEvent e) {
	    colMD.removeAllElements();

	    for(int i = 0; i < colRoot.getChildCount(); i++) {
		colMD.addElement(colRoot.getChild(i).getName());
	    }

	    setEnabled();
	}
    };

    ActionListener downColListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // The selected nodes are passed to addNode in reverse order, and afterwards the tree
	    // selection moves to the row just below the last selected row. For example, rows {2,3}
	    // lead to row 4 being selected.
	    XNode[] nodes = colTree.getSelectedNodes();
	    int i;

	    // reverse order to keep tree selected correctly
	    for(i = nodes.length - 1; i >= 0; i--) {
		addNode(nodes[i]);
	    }

	    // Selects the first row down after the several selected nodes
	    int[] selRows = colTree.getSelectionRows();

	    if(selRows.length>0  && (selRows[selRows.length-1] < colTree.getRowCount())){
		colTree.setSelectionRow(selRows[selRows.length-1]+1);
	    }

	    setEnabled();
	}
    };

    ActionListener upColListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    int indices[] = colLT.getSelectedIndices();

	    // Removes from the highest index down so that lower indices stay valid. With {1,3},
	    // removing index 1 first would shift the item at 3 to 2.
	    for(int i = indices.length - 1; i >= 0; i--) {
		colMD.removeElementAt(indices[i]);
	    }

	    setEnabled();
	}
    };

    ActionListener moveDownListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    int[] selectedIndices = colLT.getSelectedIndices();

	    if(selectedIndices.length > 0 &&
		    selectedIndices[selectedIndices.length - 1] < colMD.size() - 1) {
		// Works from the bottom, moving the element below each selected one above it. For A,B,C,D
		// with {1,2}: D moves to index 2, giving A,B,D,C, then to index 1, giving A,D,B,C; the
		// selection becomes {2,3}.
		for(int i = selectedIndices.length - 1; i >= 0; i--) {
		    Object obj = colMD.elementAt(selectedIndices[i] + 1);
		    colMD.removeElementAt(selectedIndices[i] + 1);
		    colMD.insertElementAt(obj, selectedIndices[i]);
		    selectedIndices[i]++;
		}

		colLT.setSelectedIndices(selectedIndices);
	    }

	    setEnabled();
	}
    };

    ActionListener moveUpListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    int selectedIndices[] = colLT.getSelectedIndices();

	    if(selectedIndices.length > 0 && selectedIndices[0] > 0) {
		// Works from the top, moving the element above each selected one below it. For A,B,C,D
		// with {1,2}: the result is B,A,C,D, then B,C,A,D; the selection becomes {0,1}.
		for(int i = 0; i < selectedIndices.length; i++) {
		    Object obj = colMD.elementAt(selectedIndices[i] - 1);
		    colMD.removeElementAt(selectedIndices[i] - 1);
		    colMD.insertElementAt(obj, selectedIndices[i]);
		    selectedIndices[i]--;
		}

		colLT.setSelectedIndices(selectedIndices);
	    }

	    setEnabled();
	}
    };

    ActionListener upAllColListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // Clears every visible column; the tree is left unchanged.
	    colMD.removeAllElements();
	    setEnabled();
	}
    };

    // Listeners for condition
    ActionListener addCondListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // Only the first selected node is used. In model mode its parent supplies the entity name.
	    XNode[] nodes = colTree.getSelectedNodes();

	    if(nodes.length > 0) {
		// if the node has many parents
		String ent = model != null ? nodes[0].getParent().getName() : null;
		String attr = nodes[0].getName();

		// junction: 0 is and, 1 is or
		int rel = XDataSelection.OR;

		// The first condition keeps OR; each later condition takes its junction from the radio
		// buttons.
		if(condMD.size() > 0) {
		    rel = andRB.isSelected() ? XDataSelection.AND : XDataSelection.OR;
		}

		// create new condition with default properties
		Condition cond = new Condition();
		AttributeRef ref = new AttributeRef(ent, attr);

		// The new condition is appended and selected, which fires condListener and builds an
		// editor for it.
		condMD.addElement(new ConditionRef(ref, cond, rel));
		condLT.setSelectedIndex(condMD.size()-1);

		setEnabled();
	    }
	}
    };

    ActionListener removeCondListener = new ActionListener (){
	public void actionPerformed(ActionEvent e) {
	    // If the first condition is removed, the next one becomes first and its junction is no
	    // longer displayed.
	    int idx = condLT.getSelectedIndex();

	    if(idx != -1) {
		condMD.removeElementAt(idx);
	    }

	    setEnabled();
	}
    };

    ActionListener setCondListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // Fired by editor actions and by the radio buttons; it stores the editor's condition and
	    // the chosen junction into the selected condition.
	    int idx = condLT.getSelectedIndex();

	    if(idx != -1) {
		updateCond(idx);
	    }
	    condE.update();
	    setEnabled();
	}
    };

    // Listeners for column and condition panel
    ListSelectionListener colListener = new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
	    setEnabled();
	}
    };

    ListSelectionListener condListener = new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
	    // Builds an editor typed to the condition's column. The type defaults to string; model
	    // mode uses the attribute's data type when both the entity and the attribute are found,
	    // and table mode asks Util.createTypeNode.
	    int idx = condLT.getSelectedIndex();

	    if(idx >= 0) {
		ConditionRef ref = (ConditionRef) condMD.elementAt(idx);
		andRB.setSelected(ref.getJunction() == XDataSelection.AND);
		orRB.setSelected(ref.getJunction() == XDataSelection.OR);
		colLabel.setText(ref.getAttribute().getAttribute());

		// create an editor for the data type of the condition's column
		XTypeNode type = XSchema.createPrimitiveType("string");

		if(model != null) {
		    XEntity entity = model.getEntity(ref.getAttribute().getEntity());

		    if(entity != null)  {
			XAttribute attr = entity.getAttribute(ref.getAttribute().getAttribute());

			if(attr != null) {
			    type = XSchema.createPrimitiveType(attr.getDataType());
			}
		    }
		}
		else {
		    type = Util.createTypeNode(table, ref.getAttribute().getAttribute());
		}

		// A new editor replaces the old one each time and gets setCondListener, so its edits reach
		// updateCond.
		condE = new ConditionEditor(type, ref.getCondition());
		condE.addActionListener(setCondListener);
		setCond(condE);

		setEnabled();
	    }
	}
    };

    /**
     * Keeps the entry's attribute, takes the junction from the radio buttons and the condition
     * from the editor. setElementAt makes the list model report the change, so the row redraws.
     */
    public void updateCond(int index) {
	// replace the condition at index with the editor's current state
	int junction = andRB.isSelected() ? XDataSelection.AND : XDataSelection.OR;
	Condition cond = condE.getCondition();
	ConditionRef cref = (ConditionRef) condMD.elementAt(index);
	AttributeRef attr = cref.getAttribute();
	condMD.setElementAt(new ConditionRef(attr, cond, junction), index);
    }

    /**
     * condpnl holds exactly one editor; validate lays the panel out again after the swap.
     */
    public void setCond(ConditionEditor e) {
	condpnl.removeAll();
	condpnl.add(e);
	validate();
    }

    JPanel condpnl = new JPanel();
    ConditionEditor condE;

    // data
    XDataModel model;
    TableLens table;
    XDataSelection selection;
    /**
     * Children of this root are columns in table mode and entities in model mode.
     */
    XNode colRoot = new XNode(Catalog.getString("Fields"));
    /**
     * Holds Strings: bare names in table mode and "entity.attribute" in model mode.
     */
    DefaultListModel colMD = new DefaultListModel();
    /**
     * Holds ConditionRef entries, in the order update writes them to the selection.
     */
    DefaultListModel condMD = new DefaultListModel();

    // >>> User interface
    XNodeTree colTree = new XNodeTree();
    JList colLT = new JList(colMD); // visible column in result
    JList condLT = new JList(condMD); /* condition list */
    JButton leftCondB, rightCondB, upColB, downColB, upAllColB, downAllColB;
    JRadioButton andRB = new JRadioButton(Catalog.getString("AND"));
    JRadioButton orRB = new JRadioButton(Catalog.getString("OR"));
    JLabel colLabel = new JLabel(Catalog.getString("Column"));
    JLabel colListLB = new JLabel(Catalog.getString("Visible Columns") + ":");

    //for visible column listener
    JButton moveupB, movedownB;
}
