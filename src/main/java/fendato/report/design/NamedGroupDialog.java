/*
 * Modal dialog that edits the named groups of a SortOrder, where each group name maps to a list of
 * column names and a parallel list of Condition objects. The constructor copies the order into
 * groupMD and the name-keyed hashtables through populate, while GroupPane and OptionPane lay out
 * the widgets and register the dialog's listeners. While a group is selected, its columns and
 * conditions are edited in working copies (condMD and condition). These are written back to the
 * hashtables by updateGroup when the selection leaves the group, when a group is moved, or when OK
 * is pressed. OK calls update, which rewrites the SortOrder in list order; Cancel closes without
 * writing.
 */
package fendato.report.design;

import fendato.report.TableLens;
import fendato.report.filter.SortOrder;
import fendato.report.internal.ReportLog;
import fendato.report.internal.Util;
import fendato.uql.Condition;
import fendato.uql.XNode;
import fendato.uql.schema.StringType;
import fendato.uql.util.gui.XNodeTree;
import fendato.util.Catalog;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;
import fendato.widget.Grid2Layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * NamedGroupDialog, a dialog to create a user defined group.
 */
class NamedGroupDialog extends JDialog {
	/**
	 * Create an instance of NamedGroupDialog.
	 * @param parent the parent dialog.
	 * @param table the underlying table.
	 * @param colRoot the root node of the column tree.
	 * @param sort the initial named group order.
	 */
	public NamedGroupDialog(JDialog parent, TableLens table,
		XNode colRoot, SortOrder sort) {
		super(parent);

		this.table = table;
		this.colRoot = colRoot;
		this.sort = sort;

		setModal(true);
		setTitle(Catalog.getString("Named Group Definition"));

		// GroupPane must exist before populate runs, because reset hands it a fresh
		// ConditionEditor; its constructor registers the tree, list and group/condition button
		// listeners, which are already set because field initializers run before this body.
		groupPane = new GroupPane(this);
		optionPane = new OptionPane(this);

		folder.add(groupPane, Catalog.getString("Group Definition"));
		folder.add(optionPane, Catalog.getString("Option"));

		getContentPane().add(folder, BorderLayout.CENTER);
	
		Container buttonPad = new JPanel();

		buttonPad.add(okB);

		buttonPad.add(new JLabel("     "));

		buttonPad.add(cancelB);

		getContentPane().add(buttonPad, BorderLayout.SOUTH);

		okB.addActionListener(okListener);
		cancelB.addActionListener(cancelListener);

		// Populate comes before setEnabled so the button states reflect the loaded groups; the
		// passed order itself is changed only when OK is pressed.
		populate(this.sort);
		setEnabled();
	}

	/**
	 * Set all widgets' enable state.
	 */
	public void setEnabled() {
		groupPane.setEnabled();
		optionPane.setEnabled();
	}

	/**
	 * Populate the dialog from a named group order.
	 */
	public void populate(SortOrder sort) {
		// The list models and the working condition vector are cleared first; hashtable entries
		// are then overwritten by name for each group loaded.
		reset();

		Vector groups = sort.getGroupNames();

		for(int i = 0; i < groups.size(); i++) {
			String group = (String)groups.elementAt(i);

			groupMD.addElement(group);

			Vector columns =
				sort.getGroupColumns(group);

			Vector conditions = 
				sort.getGroupConditions(group);

			groupColumns.put(group, columns);
			groupConditions.put(group, conditions);
		}

		// Any other value from getOthers leaves the radio selection as it was, which after
		// OptionPane's constructor is putallRB.
		switch(sort.getOthers()) {
		case SortOrder.GROUP_OTHERS: // put all others together
			putallRB.setSelected(true);
			break;
		case SortOrder.LEAVE_OTHERS: // leave others in their own group
			leaveRB.setSelected(true);
			break;
		}
	}

	/**
	 * Update sort.
	 */
	public void update() {
		// make sure lastCond/lastGroup are updated
		if(lastCond >= 0) 
			updateCond(lastCond);

		// The open condition is flushed before the group because updateGroup copies the condition
		// vector into the hashtable, so the editor's latest condition must already be in it.
		if(lastGroup >= 0)
			updateGroup(lastGroup);

		Vector columns = new Vector();
		Vector conditions = new Vector();

		// The order's groups are cleared and rebuilt from groupMD, so list order, including moves,
		// becomes group order; a group with no columns is still added by name.
		sort.removeAllGroupNames();
		sort.removeAllGroupConditions();

		for(int i = 0; i < groupMD.size(); i++) {
			String group = (String)groupMD.elementAt(i);

			sort.addGroupName(group);

			columns = (Vector)groupColumns.get(group);
			conditions = (Vector)groupConditions.get(group);

			// columns and conditions are parallel, so column k is paired with condition k; for
			// example, columns [region, state] with conditions [c0, c1] give two addGroupCondition
			// calls.
			for(int k = 0; k < columns.size(); k++) {
				String c = (String)columns.elementAt(k);
				Condition cond = (Condition)conditions.elementAt(k);

				sort.addGroupCondition(group, c, cond);
			}
		}

		// Only GROUP_OTHERS and LEAVE_OTHERS are written; if neither radio button is selected, the
		// existing value is kept.
		if(putallRB.isSelected())
			sort.setOthers(SortOrder.GROUP_OTHERS);
		else if(!discardRB.isSelected() && leaveRB.isSelected())
			sort.setOthers(SortOrder.LEAVE_OTHERS);
	}

	/**
	 * Reset the dialog.
	 */
	public void reset() {
		groupMD.removeAllElements();
		condMD.removeAllElements();
		condition.removeAllElements();

		// -1 marks that no group or condition holds unsaved edits, so the list listeners write
		// nothing back on the next selection.
		lastGroup = -1;
		lastCond = -1;

		// A fresh string-typed editor replaces any column-typed one, so no stale condition stays
		// on screen.
		condE = new ConditionEditor(new StringType());
		groupPane.setCond(condE);

		setEnabled();
	}

	/**
	 * Update group definition.
	 */
	public boolean updateGroup(int index) {
		// The working column list is copied into a new vector under the group's name, then the
		// open condition is flushed and the condition vector is copied, so the hashtable never
		// shares the working vectors being edited.
		String grp = (String)groupMD.elementAt(index);

		Vector cols = new Vector();

		for(int i = 0; i < condMD.size(); i++)
			cols.addElement(condMD.elementAt(i));

		groupColumns.put(grp, cols);

		if(lastCond >= 0)
			updateCond(lastCond);

		Vector conds = new Vector();

		for(int i = 0; i < condition.size(); i++)
			conds.addElement(condition.elementAt(i));

		groupConditions.put(grp, conds);

		// Returns true on every path.
		return true;
	}

	/**
	 * Update the condition.
	 */
	public boolean updateCond(int index) {
		// Reads the condition from the current editor and stores it at index in the working
		// vector, which must already hold an entry at that index.
		Condition cond = condE.getCondition();

		condition.setElementAt(cond, index);
		return true;
	}

	/**
	 * OK writes the edits back into sort before closing; Cancel only disposes, leaving sort as it
	 * was.
	 */
	ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			update();

			dispose();
		}
	};

	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};

	/**
	 * SelectionListener for add/remove condition columns
	 */
	TreeSelectionListener selListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent e) {
			// you can't select the root!
			if(e.isAddedPath()) {
				// Row 0 is the visible root; if it is among the selected rows, it is cut out and
				// the rest are reselected, so rows {0, 3, 5} become {3, 5}. Setting the rows fires
				// this listener again, but row 0 is no longer selected, so the loop finds nothing
				// to remove.
				int[] sels = colTree.getSelectionRows();

				for(int i = 0; i < sels.length; i++)
					if(sels[i] == 0) {
						int[] sel2 = new int[sels.length - 1];

						System.arraycopy(sels, 0, sel2, 0, i);
						System.arraycopy(sels, i + 1, sel2, i,
							sel2.length - i);

						colTree.setSelectionRows(sel2);
						break;
					}
			}

			// Refreshes the button states, notably addCondB, which depends on a tree node being
			// selected.
			setEnabled();
		}
	};

	/**
	 * SelectionListener for group list
	 */
	ListSelectionListener groupListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			int index = groupLT.getSelectedIndex();

			if(index == -1)
				return;

			// The group being left is saved before another one is shown; if saving reports
			// failure, the selection jumps back to it.
			if(index != lastGroup && lastGroup >= 0) {
				if(!updateGroup(lastGroup)) {
					groupLT.setSelectedIndex(lastGroup);		
					return;
				}
			}

			lastGroup = index;
			// lastCond is cleared before the condition list is replaced, so condListener, fired by
			// the selection below, won't write the old editor's condition into the new group's
			// list.
			lastCond = -1;

			// update
			String group = (String)groupMD.elementAt(index);

			// populate cols
			Vector v = (Vector)groupColumns.get(group);

			// Fresh copies keep edits in the working lists until updateGroup copies them back;
			// condLT must get the new model because the condMD field is reassigned here.
			condMD = new DefaultListModel();

			for(int i = 0; i < v.size(); i++)
				condMD.addElement(v.elementAt(i));

			// populate condition
			v = (Vector)groupConditions.get(group);
			condition = new Vector();

			for(int i = 0; i < v.size(); i++)
				condition.addElement(v.elementAt(i));

			condLT.setModel(condMD);
			// Selecting the first visible row opens its condition through condListener; an empty
			// list gives -1 and leaves the editor as it is.
			int index2 = condLT.getFirstVisibleIndex();

			if(index2 >= 0)
				condLT.setSelectedIndex(index2);

			setEnabled();
		}
	};

	/**
	 * SelectionListener for condition cols
	 */
	ListSelectionListener condListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			int index = condLT.getSelectedIndex();

			// With no selection, for example after a model swap, this only refreshes the enable
			// states.
			if(index < 0) {
				setEnabled();
				return;
			}

			// The condition being left is saved from the editor before the new one is shown.
			if(index != lastCond && lastCond >= 0) {
				if(!updateCond(lastCond)) {
					condLT.setSelectedIndex(lastCond);
					return;
				}
			}	

			lastCond = index;
			Condition cond = (Condition)condition.elementAt(index);
			String col = (String)condMD.elementAt(index);

			// The new editor is typed for the selected column through Util.createTypeNode and
			// built around that column's stored condition.
			condE = new ConditionEditor(Util.createTypeNode(table, col),
				cond);
			groupPane.setCond(condE);
			setEnabled();
		}
	};

	/**
	 * Listener for delete group
	 */
	ActionListener deleteGroupListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = groupLT.getSelectedIndex();

			if(index == -1) {
				setEnabled();
				return;
			}

			// get the group name
			String group = (String)groupMD.elementAt(index);

			// remove from data structure
			groupMD.removeElementAt(index);
			// Both hashtables are keyed by group name, so removing the name from them drops the
			// group's columns and conditions.
			groupColumns.remove(group);
			groupConditions.remove(group);

			// active last element
			int next = index >= groupMD.size() ? groupMD.size() - 1 : index;
			// next stays at the removed position or falls back to the new last row: deleting index
			// 2 of 3 groups gives 1, and deleting the only group gives -1. Setting lastGroup first
			// makes groupListener skip saving, since the working lists still belong to the deleted
			// group.
			lastGroup = next;
			groupLT.setSelectedIndex(next);

			String grp;

			if(groupMD.size() <= 0)
				grp = Catalog.getString("Untitled");
			else
				grp = (String)groupMD.elementAt(next);

			setEnabled();
		}
	};

	/**
	 * Listener for new group
	 */
	ActionListener newGroupListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Empty or cancelled input adds nothing, but the last group is still selected below.
			String grp = JOptionPane.showInputDialog(
				NamedGroupDialog.this, Catalog.getString("Group Name"));
			// a null name means the input dialog was cancelled
			if(grp != null && grp.length() > 0) {
				// Names must be unique because they key groupColumns and groupConditions.
				if(groupMD.contains(grp)) {
					JOptionPane.showMessageDialog(
						NamedGroupDialog.this, dup_group);
						return;
				}
				groupMD.addElement(grp);
				// A new group starts with empty column and condition vectors, so the selection
				// below loads empty working lists.
				groupColumns.put(grp, new Vector());
				groupConditions.put(grp, new Vector());
			}
			groupLT.setSelectedIndex(groupMD.size() - 1);
			setEnabled();
		}
	};

	/**
	 * Listener for rename group
	 */
	ActionListener renameGroupListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = groupLT.getSelectedIndex();
			String current = (String)groupLT.getSelectedValue();

			if(index == -1) {
				setEnabled();
				return;
			}

			// The current name is offered as the default text; submitting it unchanged hits the
			// duplicate check, since the list already holds it.
			String grp = (String)JOptionPane.showInputDialog(
				NamedGroupDialog.this, 
				Catalog.getString("Group Name"), "Rename Group", 
				JOptionPane.QUESTION_MESSAGE, null, null, current);
			// a null name means the input dialog was cancelled
			if(grp != null && grp.length() > 0) {
				if(groupMD.contains(grp)) {
					JOptionPane.showMessageDialog(
						NamedGroupDialog.this, dup_group);
					return;
				}

				groupMD.setElementAt(grp, index);
			}

			setEnabled();
		}
	};

	/**
	 * Listener for remove condition cols
	 */
	ActionListener removeCondListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = condLT.getSelectedIndex();

			if(index == -1) {
				setEnabled();
				return;
			}

			String col = (String)condMD.elementAt(index);

			// Both working lists drop the same index so they stay parallel.
			condMD.removeElementAt(index);
			condition.removeElementAt(index);

			int next = index >= condMD.size() ? condMD.size() - 1 : index;

			// next is clamped as in group delete, so removing index 2 of 3 selects 1. lastCond is
			// set first so condListener won't store the editor's condition, which belongs to the
			// removed column, into its neighbour.
			lastCond = next;
			condLT.setSelectedIndex(next);

			setEnabled();
		}
	};

	/**
	 * Listener for add condition cols
	 */
	ActionListener addCondListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			XNode[] sels = colTree.getSelectedNodes();

			// Each selected tree node adds its name with a new empty Condition, keeping condMD and
			// condition parallel; nodes are appended from last selected to first. There is no
			// duplicate check, so a column added twice appears twice.
			for(int i = sels.length - 1; i >= 0; i--) {
				condMD.addElement(sels[i].getName());
				condition.addElement(new Condition());
			}

			setEnabled();
		}
	};

	/**
	 * Listener for clear all
	 */
	ActionListener clearListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Clears the lists and the editor through reset; sort itself changes only if OK is
			// pressed afterwards.
			reset();
		}
	};

	/**
	 * Message shown when a new or renamed group name is already in the list.
	 */
	static final String dup_group = Catalog.getString(
		"Named group already exist!");

	TableLens table;
	JTabbedPane folder = new JTabbedPane();
	XNode colRoot;

	XNodeTree colTree = new XNodeTree();
	/**
	 * groupMD holds group names in display and output order; the two hashtables map each name to
	 * its column vector and its parallel condition vector.
	 */
	DefaultListModel groupMD = new DefaultListModel();
	/**
	 * condMD and condition are working copies for the selected group only: entry i of condMD is a
	 * column name and entry i of condition is its Condition.
	 */
	DefaultListModel condMD = new DefaultListModel();
	Hashtable groupColumns = new Hashtable();
	Hashtable groupConditions = new Hashtable();
	Vector condition = new Vector();

	JList groupLT = new JList(groupMD);
	JList condLT = new JList(condMD);

	JButton addCondB, removeCondB;
	JButton upGroupB, downGroupB;
	JButton newGroupB = new JButton(Catalog.getString("New"));
	JButton deleteGroupB = new JButton(Catalog.getString("Delete"));
	JButton renameGroupB = new JButton(Catalog.getString("Rename"));
	JButton clearB = new JButton(Catalog.getString("Clear All"));
	JButton okB = new JButton(Catalog.getString("OK"));
	JButton cancelB = new JButton(Catalog.getString("Cancel"));

	// group options
	JRadioButton discardRB = new JRadioButton(
		Catalog.getString("Discard all others"));
	JRadioButton putallRB = new JRadioButton(
		Catalog.getString("Put all others together"));
	JRadioButton leaveRB = new JRadioButton(
		Catalog.getString("Leave others in their own group"));
	JTextField otherTF = new JTextField2(Catalog.getString("others"), 20);

	ConditionEditor condE;	// default to string

	/**
	 * Indexes of the group and condition whose edits are still only in working state; -1 means
	 * there is nothing to save.
	 */
	int lastGroup = -1;
	int lastCond = -1;

	GroupPane groupPane;
	OptionPane optionPane;
	SortOrder sort;

	/**
	 * Option Panel.
	 */
	static class OptionPane extends JPanel {
		public OptionPane(NamedGroupDialog parent) {
			this.owner = parent;

			setLayout(new BorderLayout(5, 5));

			Property2Panel props = new Property2Panel();
			props = new Property2Panel();

			props.add(Catalog.getString("Others"), new Object[][] {
				{ parent.putallRB },
				{ parent.leaveRB }
			});

      // The button group makes putallRB and leaveRB exclusive; putallRB is the default, and
      // populate may override it afterwards.
      ButtonGroup group = new ButtonGroup();
      group.add(parent.putallRB);
      group.add(parent.leaveRB);
      parent.putallRB.setSelected(true);

			add(props, BorderLayout.CENTER);

			setEnabled();
		}

		public void setEnabled() {
			// The 'others' options are enabled only while at least one group exists.
			boolean hasGroups = owner.groupMD.size() > 0;
			owner.putallRB.setEnabled(hasGroups);
			owner.otherTF.setEnabled(hasGroups);
			owner.leaveRB.setEnabled(hasGroups);
		}

		private NamedGroupDialog owner;
	}

	/**
	 * Condition Panel.
	 */
	static class GroupPane extends JPanel {
		public GroupPane(NamedGroupDialog groupDialog) {
			this.owner = groupDialog;

      // Builds the layout, loads the arrow icons from resources next to this class, roots the
      // column tree at colRoot and registers the dialog's listeners; it runs from the dialog
      // constructor before populate.
      condpnl = new JPanel();
			setLayout(new BorderLayout(5, 5));		

			Container gbpanel = new JPanel();

			JScrollPane treeSP = new JScrollPane(owner.colTree);
			treeSP.setName("AllColumns");
			JScrollPane groupSP = new JScrollPane(owner.groupLT);
			groupSP.setName("Groups");
			JScrollPane condSP = new JScrollPane(owner.condLT);
			condSP.setName("Conditions");

			treeSP.setPreferredSize(new Dimension(150, 60));
			groupSP.setPreferredSize(new Dimension(100, 60));
			condSP.setPreferredSize(new Dimension(150, 100));

			// Failures while loading the icons are caught and logged, and the layout continues.
			try {
				owner.upGroupB = new JButton(new ImageIcon(getClass().
					getResource("images/small_uparrow.gif")));
				owner.upGroupB.setName("upGroupB");
				owner.downGroupB = new JButton(new ImageIcon(getClass().
					getResource("images/small_downarrow.gif")));
				owner.downGroupB.setName("downGroupB");
				owner.addCondB = new JButton(new ImageIcon(getClass().
					getResource("images/downarrow.gif")));
				owner.addCondB.setName("addCondB");
				owner.removeCondB = new JButton(new ImageIcon(getClass().
					getResource("images/uparrow.gif")));
				owner.removeCondB.setName("removeCondB");

				owner.upGroupB.setPreferredSize(new Dimension(12, 12));
				owner.downGroupB.setPreferredSize(new Dimension(12, 12));
				owner.addCondB.setPreferredSize(new Dimension(25, 25));
				owner.removeCondB.setPreferredSize(new Dimension(25, 25));
				owner.upGroupB.setBorder(null);
				owner.downGroupB.setBorder(null);
			} catch(Exception e) {
				ReportLog.print(e);
			}

			Grid2Layout grid2 = new Grid2Layout(new Insets(0, 0, 0, 2));

			gbpanel.setLayout(grid2);

			// anchor values passed to Grid2Layout
			int LEFT = Grid2Layout.LEFT | Grid2Layout.MIDDLE;
			int RIGHT = Grid2Layout.RIGHT | Grid2Layout.MIDDLE;
			int CENTER = Grid2Layout.CENTER | Grid2Layout.MIDDLE;
			Insets BLANK = new Insets(5, 5, 5, 5);
			Insets TIGHT = new Insets(0, 5, 0, 5);

			gbpanel.add(new JLabel(Catalog.getString("Column(s)") + ":"), 
				grid2.at(0, 0));
			gbpanel.add(treeSP, grid2.at(1, 0, 3, 4));
			gbpanel.add(new JLabel(Catalog.getString("Condition") + ":"), 
				grid2.at(4, 0));
			gbpanel.add(owner.addCondB, 
				grid2.at(4, 1, 1, 1, CENTER, BLANK));
			gbpanel.add(owner.removeCondB, 
				grid2.at(4, 2, 1, 1, CENTER, BLANK));
			gbpanel.add(condSP, grid2.at(5, 0, 3, 4));
			// Groups
			Container grpTitle = new JPanel();
			grpTitle.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			grpTitle.add(
				new JLabel(Catalog.getString("Groups") + ":" + "   "));
			grpTitle.add(owner.upGroupB);
			grpTitle.add(owner.downGroupB);
			gbpanel.add(grpTitle, grid2.at(0, 4));
			gbpanel.add(groupSP, grid2.at(1, 4, 3, 1));

			gbpanel.add(new JPanel(), grid2.at(0, 5, 4, 1));
			gbpanel.add(new JPanel(), grid2.at(0, 6, 4, 1));
			// New, Delete buttons
			JPanel addPane = new JPanel();
			addPane.setLayout(new GridLayout(4, 1, 5, 5));
			addPane.add(owner.newGroupB);
			addPane.add(owner.deleteGroupB);
			addPane.add(owner.renameGroupB);
			addPane.add(owner.clearB);
			gbpanel.add(addPane, grid2.at(1, 8, 3, 1));

			// The pane starts with a string-typed editor until a condition row is selected.
			owner.condE = new ConditionEditor(new StringType());
			setCond(owner.condE);
			gbpanel.add(condpnl, grid2.at(5, 4, 3, 5));

			add(gbpanel, BorderLayout.CENTER);

			// init components
			owner.colTree.setRootVisible(true);
			owner.colTree.setRootVisible(true);
			owner.colTree.setOpenIcon("/fendato/uql/jdbc/gui/images/table.gif");
			owner.colTree.setClosedIcon("/fendato/uql/jdbc/gui/images/table.gif");
			owner.colTree.setLeafIcon("/fendato/uql/jdbc/gui/images/column.gif");
			// selListener keeps the visible root row itself out of the tree selection.
			owner.colTree.setRoot(owner.colRoot);
			// Single selection lets the listeners treat getSelectedIndex as the only selected row.
			owner.groupLT.setSelectionMode(
				DefaultListSelectionModel.SINGLE_SELECTION);
			owner.condLT.setSelectionMode(
				DefaultListSelectionModel.SINGLE_SELECTION);
	
			// listeners
			owner.colTree.addTreeSelectionListener(owner.selListener);
			owner.groupLT.addListSelectionListener(owner.groupListener);
			owner.condLT.addListSelectionListener(owner.condListener);
			owner.newGroupB.addActionListener(owner.newGroupListener);
			owner.deleteGroupB.addActionListener(owner.deleteGroupListener);
			owner.renameGroupB.addActionListener(owner.renameGroupListener);
			owner.removeCondB.addActionListener(owner.removeCondListener);
			owner.addCondB.addActionListener(owner.addCondListener);
			// Up and down share one listener class, with direction -1 or 1.
			owner.upGroupB.addActionListener(
				owner.new GroupMoveListener(-1));
			owner.downGroupB.addActionListener(
				owner.new GroupMoveListener(1));
			owner.clearB.addActionListener(owner.clearListener);
		}

		/**
		 * Set condition editor.
		 */
		public void setCond(ConditionEditor ce) {
			// Swaps the editor inside condpnl and lays the pane out again so the new editor shows.
			condpnl.removeAll();
			condpnl.add(ce);
			validate();
		}

		/**
		 * Set all the widgets' enable state.
		 */
		public void setEnabled() {
			int groupIndex = owner.groupLT.getSelectedIndex();
			boolean isGroup = groupIndex >= 0;
			boolean isCondition = owner.condLT.getSelectedIndex() >= 0;

			// With no groups the tree selection is cleared, which also disables addCondB below.
			if(owner.groupMD.size() <= 0) 
				owner.colTree.clearSelection();

			// Columns can be picked only while a group is selected, and the condition editor is
			// enabled only while a condition row is.
			owner.colTree.setEnabled(isGroup);
			owner.deleteGroupB.setEnabled(isGroup);
			owner.renameGroupB.setEnabled(isGroup);
			// Up needs a row above, so index 0 disables it; the move listener ignores clicks when
			// nothing is selected.
			owner.upGroupB.setEnabled(groupIndex > 0);
			owner.downGroupB.setEnabled(groupIndex < owner.groupMD.size() - 1);
			owner.removeCondB.setEnabled(isCondition);
			owner.addCondB.setEnabled(owner.colTree.getSelectedNode() != null);
			owner.condE.setEnabled(isCondition);
			owner.clearB.setEnabled(owner.groupMD.size() > 0);
		}

    JPanel condpnl;

		private NamedGroupDialog owner;
	}

	/**
	 * Listener for group up/down
	 */
	class GroupMoveListener implements ActionListener {
		public GroupMoveListener(int dir) {
			this.direction = dir;
		}

		public void actionPerformed(ActionEvent e) {
			// Swaps the selected group with its neighbour in direction: index 2 moving up (-1)
			// swaps the names at 2 and 1 and selects 1. A move past either end just reselects the
			// same row.
			int index = groupLT.getSelectedIndex();

			if(index < 0)
				return;

			int pos = index + direction;

			if(pos < 0 || pos >= groupMD.size())
				;
			else {
				// The selected group's edits are saved under its name before the names move.
				updateGroup(lastGroup);

				String gname = (String)groupMD.elementAt(pos);
				groupMD.setElementAt(groupMD.elementAt(index), pos);
				groupMD.setElementAt(gname, index);
				index = pos;
				// lastGroup is cleared so the groupListener fired by the reselection below doesn't
				// call updateGroup with the old index, which after the swap names the other group.
				lastGroup = -1;  // for updating condition.
			}

			// Resetting the model clears the selection, so setSelectedIndex fires groupListener
			// and reloads the moved group's lists.
			groupLT.setModel(groupMD);
			groupLT.setSelectedIndex(index);
		}

		int direction = 1;
	}
}
