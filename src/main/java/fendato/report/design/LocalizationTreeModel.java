/*
 * Exposes a report design as a Swing tree of the elements that carry localizable text, computed on
 * demand from the design pane rather than stored. The pane is the root, with "Headers" and
 * "Footers" label nodes followed by its pages; string labels name header and footer groups, and
 * container elements such as sections, charts, forms and tables expand into their text-bearing
 * parts. getChild and getChildCount scan the same collections in the same order with the same
 * hasTextID filter, so every index below the count finds a node. DataNode wraps the leaf texts of
 * charts, forms and tables with their position and whether they may be edited.
 */
package fendato.report.design;

import fendato.report.ChartElement;
import fendato.report.FormElement;
import fendato.report.ReportElement;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.report.StyleConstants;
import fendato.report.TableElement;
import fendato.report.TextBoxElement;
import fendato.report.TextElement;
import fendato.report.internal.BaseElement;
import fendato.report.internal.SectionElementDef;
import fendato.report.internal.StyleCore;
import fendato.report.lens.DefaultFormLens;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LocalizationTreeModel implements TreeModel {
	/**
	 * Constructor.
	 */
	public LocalizationTreeModel(DesignPane pane, JTree tree) {
		this.pane = pane;
		this.tree = tree;
	}

	/**
	 * The tree has a root only when the pane target is BODY, DEFAULT_HEADER or DEFAULT_FOOTER.
	 * Any other target yields null, and the tree shows no nodes.
	 */
	public Object getRoot() {
		switch (pane.getTarget()) {
		case StyleConstants.BODY:
		case StyleConstants.DEFAULT_HEADER:
		case StyleConstants.DEFAULT_FOOTER:
			return pane;
		default:
			return null;
		}
	}

	/**
	 * Returns the child of <code>node</code> at index
	 * <code>index</code> in the node's
	 * child array.  <code>node</code> must be a node previously obtained
	 * from this data source. This should not return null
	 * if <code>index</code>
	 * is a valid index for <code>node</code> (that is <code>index >= 0 &&
	 * index < getChildCount(node</code>)).
	 * @param   node   a node in the tree, obtained from this data source
	 * @return  the child of <code>node</code> at index <code>index</code>
	 */
	public Object getChild(Object node, int index) {
		// String nodes are group labels, and their text alone selects the branch, so the exact
		// strings built below must match the names tested here and in getChildCount.
		if(node instanceof String) {
			if(((String)node).equals("Headers")) {
				// Indexes 0 to 3 are the four fixed header groups; from 4 on, children come from
				// the keyed element-header map, matching the 4 + size count in getChildCount.
				if(index == 0)
					return new String("Default Header");
				else if(index == 1)
					return new String("First Page Header");
				else if(index == 2)
					return new String("Even Page Header");
				else if(index == 3)
					return new String("Odd Page Header");
				else {
					Enumeration enu = ((StyleCore)pane.getReport()).getElementHeaders().keys();
					String key = "";
					// Advances the key enumeration index - 3 times, so the result is the (index -
					// 3)th key; e.g. index 5 runs the loop for i = 0 and 1 and returns the second
					// key with " Header" appended.
					for(int i = 0; i <= index - 4; i++)
						key = (String) enu.nextElement();

					// The " Header" suffix routes this label back to the generic
					// endsWith("Header") branch when its own children are asked for.
					return key + " Header";
				}
			}
			else if(((String)node).equals("Footers")) {
				// Mirrors the header case, using the element-footer map and a " Footer" suffix.
				if(index == 0)
					return new String("Default Footer");
				else if(index == 1)
					return new String("First Page Footer");
				else if(index == 2)
					return new String("Even Page Footer");
				else if(index == 3)
					return new String("Odd Page Footer");
				else {
					Enumeration enu = ((StyleCore)pane.getReport()).getElementFooters().keys();
					String key = "";
					for(int i = 0; i <= index - 4; i++)
						key = (String) enu.nextElement();

					return key + " Footer";
				}
			}
			else if(((String)node).equals("Default Header")) {
				// Walks the default header elements, counting index down only on elements that
				// pass hasTextID, and stops on the one that takes index below zero; e.g. [text,
				// form, table] with index 1: text brings index to 0, the form is skipped, and the
				// table brings it to -1 and is returned.
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.DEFAULT_HEADER);
				// An index at or past the filtered count runs the walk past the end of the vector,
				// so callers must stay below getChildCount for this node.
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("First Page Header")) {
				// Same filtered walk, applied to the first-page header elements; the even and odd
				// page groups below follow it.
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.FIRST_PAGE_HEADER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("Even Page Header")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.EVEN_PAGE_HEADER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("Odd Page Header")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.ODD_PAGE_HEADER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).endsWith("Header")) {
				// The key is the text before the first " Header", so "Summary Header" looks up
				// "Summary".
				int end = ((String)node).indexOf(" Header");
				String key = ((String)node).substring(0, end);
				Vector vector = (Vector)((StyleCore)pane.getReport()).getElementHeaders().get(key);
				ReportElement ele = null;
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("Default Footer")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.DEFAULT_FOOTER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("First Page Footer")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.FIRST_PAGE_FOOTER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("Even Page Footer")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.EVEN_PAGE_FOOTER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).equals("Odd Page Footer")) {
				ReportElement ele = null;
				Vector vector = pane.getReport().getElements(StyleConstants.ODD_PAGE_FOOTER);
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index--;
					}
				}
				return ele;
			}
			else if(((String)node).endsWith("Footer")) {
				int end = ((String)node).indexOf(" Footer");
				String key = ((String)node).substring(0, end);
				Vector vector = (Vector)((StyleCore)pane.getReport()).getElementFooters().get(key);
				ReportElement ele = null;
				for(int i = 0; index >= 0; i++) {
					ele = (ReportElement)vector.get(i);
					if(hasTextID(ele)) {
						index --;
					}
				}
				return ele;
			}
		}
		else if(node instanceof DesignPane) {
			// The pane's first two children are the fixed "Headers" and "Footers" labels, so page
			// k sits at index k + 2, which is why getChildCount returns getPageCount() + 2.
			if(index == 0)
				return new String("Headers");
			else if(index == 1)
				return new String("Footers");
			else
				return pane.getPage(index - 2);
		}
		else if(node instanceof DesignPane.DesignPage) {
			DesignPane.DesignPage page = (DesignPane.DesignPage) node;
			BaseElement ele = null;
			// Only elements with no parent are listed under a page, and of those only the ones
			// passing hasTextID; the index-th such element is found with the same count-down walk
			// used for header groups.
			for(int i = 0; index >= 0; i++) {
				ele = (BaseElement)page.getElement(i);
				if(ele.getParent() == null) {
					if(hasTextID(ele)) {
						index--;
					}
				}
			}
			return ele;
		}
		else if(node instanceof SectionElement) {
			// A section element shows the children of its section lens directly, with no lens node
			// in between; the element must also be a SectionElementDef for this cast to succeed.
			return getChild(((SectionElementDef)node).getSection(), index);
		}
		else if(node instanceof SectionBand) {
			ReportElement ele = null;
			for(int i = 0; index >= 0; i++) {
				ele = ((SectionBand)node).getElement(i);
				if(hasTextID(ele)) {
					index--;
				}
			}
			return ele;
		}
		else if(node instanceof SectionLens) {
			// Each band of the lens becomes a SectionBandWrapper built from the lens and the child
			// index.
			return new SectionBandWrapper((SectionLens)node, 0, index);
		}
		else if(node instanceof SectionBandWrapper) {
			// A wrapper shows the children of the object it holds, so the tree reaches band
			// elements through it.
			return getChild(((SectionBandWrapper)node).getObject(), index);
		}
		else if(node instanceof ChartElement) {
			// Charts always have three text children: any index above 1 gives the secondary Y axis
			// title, and all three are editable.
			if(index == 0)
				return new DataNode((BaseElement)node, "X Axis Title", index, true);
			else if(index == 1)
				return new DataNode((BaseElement)node, "Y Axis Title", index, true);
			else
				return new DataNode((BaseElement)node, "Secondary Y Axis Title", index, true);
		}
		else if(node instanceof FormElement) {
			// A field label comes from the form lens and is editable only when it exists and the
			// lens is a DefaultFormLens; a null label is shown as "Label" plus the index, e.g.
			// "Label2", and stays read-only.
			String label = (String) ((FormElement)node).getForm().getLabel(index);
			boolean editable = label == null ? false : ((FormElement)node).getForm() instanceof DefaultFormLens ? true : false;
			label = label == null ? "Label" + index : label;
			return new DataNode((BaseElement)node, label, index, editable);
		}
		else if(node instanceof TableElement) {
			// Table children are the column headings in row 0; a null cell is shown as "Column"
			// plus the index, e.g. "Column3", and cannot be edited.
			Object obj = ((TableElement)node).getTable().getObject(0, index);
			boolean editable = obj == null ? false : true;
			obj = obj == null ? "Column" + index : obj;
			return new DataNode((BaseElement)node, obj.toString(), index, editable);
		}

		// Node types not handled above, and strings matching no group label, yield no child.
		return null;
	}

	/**
	 * Returns the number of children of <code>node</code>.
	 * Returns 0 if the node
	 * is a leaf or if it has no children.  <code>node</code> must be a node
	 * previously obtained from this data source.
	 *
	 * @param   node   a node in the tree, obtained from this data source
	 * @return  the number of children of the node <code>node</code>
	 */
	public int getChildCount(Object node) {
		if(node instanceof String) {
			if(((String)node).equals("Headers")) {
				// Four fixed groups plus one per keyed element header, matching how getChild
				// splits its indexes.
				return 4 + ((StyleCore)pane.getReport()).getElementHeaders().size();
			}
			else if(((String)node).equals("Footers")) {
				return 4 + ((StyleCore)pane.getReport()).getElementFooters().size();
			}
			else if(((String)node).equals("Default Header")) {
				// Counts exactly the elements the matching getChild walk can reach, so indexes 0
				// to count - 1 each find one.
				Vector vector = pane.getReport().getElements(StyleConstants.DEFAULT_HEADER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("First Page Header")) {
				Vector vector = pane.getReport().getElements(StyleConstants.FIRST_PAGE_HEADER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("Even Page Header")) {
				Vector vector = pane.getReport().getElements(StyleConstants.EVEN_PAGE_HEADER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("Odd Page Header")) {
				Vector vector = pane.getReport().getElements(StyleConstants.ODD_PAGE_HEADER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).endsWith("Header")) {
				int end = ((String)node).indexOf(" Header");
				String key = ((String)node).substring(0, end);
				Vector vector = (Vector)((StyleCore)pane.getReport()).getElementHeaders().get(key);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("Default Footer")) {
				Vector vector = pane.getReport().getElements(StyleConstants.DEFAULT_FOOTER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("First Page Footer")) {
				Vector vector = pane.getReport().getElements(StyleConstants.FIRST_PAGE_FOOTER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("Even Page Footer")) {
				Vector vector = pane.getReport().getElements(StyleConstants.EVEN_PAGE_FOOTER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).equals("Odd Page Footer")) {
				Vector vector = pane.getReport().getElements(StyleConstants.ODD_PAGE_FOOTER);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
			else if(((String)node).endsWith("Footer")) {
				int end = ((String)node).indexOf(" Footer");
				String key = ((String)node).substring(0, end);
				Vector vector = (Vector)((StyleCore)pane.getReport()).getElementFooters().get(key);
				int count = 0;
				int size = vector.size();
				for(int i = 0; i < size; i++) {
					if(hasTextID((ReportElement)vector.get(i))) {
						count++;
					}
				}
				return count;
			}
		}
		else if(node instanceof DesignPane) {
			return pane.getPageCount() + 2;
		}
		else if(node instanceof DesignPane.DesignPage) {
			// Mirrors the page walk in getChild: top-level elements only, filtered by hasTextID.
			int count = 0;
			int size = ((DesignPane.DesignPage)node).getElementCount();
			for(int i = 0; i < size; i++) {
				BaseElement ele = (BaseElement)((DesignPane.DesignPage)node).getElement(i);
				if(ele.getParent() == null) {
					if(hasTextID(ele)) {
						count++;
					}
				}
			}
			return count;
		}
		else if(node instanceof SectionElement) {
			return getChildCount(((SectionElementDef)node).getSection());
		}
		else if(node instanceof SectionBand) {
			int count = 0;
			int size = ((SectionBand)node).getElementCount();
			for(int i = 0; i < size; i++) {
				if(hasTextID(((SectionBand)node).getElement(i))) {
					count++;
				}
			}
			return count;
		}
		else if(node instanceof SectionLens) {
			SectionLens lens = (SectionLens)node;
			// One child per header, content and footer band of the lens, as counted by
			// SectionBandWrapper.
			return SectionBandWrapper.getHeaderBandCount(lens) +
				   SectionBandWrapper.getContentBandCount(lens) +
				   SectionBandWrapper.getFooterBandCount(lens);
		}
		else if(node instanceof SectionBandWrapper) {
			return getChildCount(((SectionBandWrapper)node).getObject());
		}
		else if(node instanceof ChartElement) {
			return 3;
		}
		else if(node instanceof FormElement) {
			return ((FormElement)node).getForm().getFieldCount();
		}
		else if(node instanceof TableElement) {
			// Tables without a header row get no children, since getChild reads headings from row
			// 0; otherwise there is one child per column.
			return ((TableElement)node).getTable().getHeaderRowCount() <= 0 ? 0 :
				   ((TableElement)node).getTable().getColCount();
		}

		return 0;
	}

	/**
	 * Returns <code>true</code> if <code>node</code> is a leaf.
	 * It is possible for this method to return false
	 * even if <code>node</code> has no children.
	 * A directory in a filesystem, for example,
	 * may contain no files; the node representing
	 * the directory is not a leaf, but it also has no children.
	 *
	 * @param   node  a node in the tree, obtained from this data source
	 * @return  true if <code>node</code> is a leaf
	 */
	public boolean isLeaf(Object node) {
		// Text and text-box elements and DataNode entries are leaves; charts, tables, forms and
		// sections are never leaves and open into their parts.
		if(node instanceof TextElement || node instanceof TextBoxElement || node instanceof DataNode)
			return true;
		else
			return false;
	}

	/**
	 * Messaged when the user has altered the value for the item identified
	 * by <code>path</code> to <code>newValue</code>.
	 * It is unlikely <code>treeNodesChanged</code> will be invoked if this
	 * happens.
	 *
	 * @param path path to the node that the user has altered
	 * @param newValue the new value from the TreeCellEditor
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

	/**
	 * Adds a listener for the TreeModelEvent posted after the tree changes.
	 */
	public void addTreeModelListener(TreeModelListener l) { 
		listenerList.add(TreeModelListener.class, l);
	}

	/**
	 * Removes a listener previously added with <B>addTreeModelListener()</B>.
	 * @see <code>addTreeModelListener</code>
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * Leaf entry for one piece of text inside a chart, form or table, holding the owning element,
	 * the shown name, its position within that element and whether it may be edited; toString
	 * returns the name, which is the text a JTree displays by default.
	 */
	protected class DataNode {
		public DataNode(BaseElement elem, String name, int index, boolean editable) {
			this.elem = elem;
			this.name = name;
			this.index = index;
			this.editable = editable;
		}

		public String toString() {
			return name;
		}

		public BaseElement elem;
		public String name;
		public int index;
		public boolean editable;
	}

	/**
	 * Decides which elements appear in page, band and header-group lists: text, text box, chart,
	 * table and section elements pass, and every other element, forms included, is left out.
	 */
	public boolean hasTextID(ReportElement ele) {
		if((ele instanceof TextElement) || (ele instanceof TextBoxElement) 
			|| (ele instanceof ChartElement) || (ele instanceof TableElement)
			|| (ele instanceof SectionElement)) {
			return true;
		}
		else
			return false;
	}

	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Source of the target, report and pages that every query reads; nothing is cached, so the
	 * tree reflects the pane's state at each call.
	 */
	DesignPane pane;
	JTree tree;
}
