/*
 * Swing panel for editing a crosstab definition: it sorts the table's columns into row headers,
 * column headers and summary columns, gives each summary a formula, and sets order, total and
 * style options. populate copies a CrosstabAttr and the table's column names into list models and
 * hash tables. The listeners and arrow buttons then edit only those models and tables. update
 * checks the pending formula and rewrites the attribute from them. populate has to run before
 * update or before any listener that reads group or table. getOptionPane and getStylePane lay out
 * more of the same field components on panels of their own.
 */
package fendato.report.design;

import fendato.report.TableLens;
import fendato.report.filter.CrosstabGrid;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.FilterAttr;
import fendato.report.internal.ReportLog;
import fendato.util.Catalog;
import fendato.util.internal.Property2Panel;
import fendato.widget.ColorComboBox;
import fendato.widget.Grid2Layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The constructor only builds and wires the main assignment area. The option and style components
 * are fields, so they exist before getOptionPane or getStylePane places them, and their listeners
 * are attached here as well.
 */
public class CrosstabPane extends JPanel {
   public CrosstabPane() {
	  JComponent colScroll;
	  JComponent rowHeaderScroll;
	  JComponent colHeaderScroll;
	  JComponent sumScroll;

	  // Each list sits in its own scroll pane. The component names are set so each list can be
	  // found by name.
	  colScroll = new JScrollPane(colLT);
	  colLT.setName("colLT");
	  rowHeaderScroll = new JScrollPane(rowHeaderLT);
	  rowHeaderLT.setName("rowHeaderLT");
	  colHeaderScroll = new JScrollPane(colHeaderLT);
	  colHeaderLT.setName("colHeaderLT");
	  sumScroll = new JScrollPane(sumLT);
	  sumLT.setName("sumLT");

	  colScroll.setPreferredSize(new Dimension(150, 80));
	  rowHeaderScroll.setPreferredSize(new Dimension(150, 80));
	  colHeaderScroll.setPreferredSize(new Dimension(150, 80));
	  sumScroll.setPreferredSize(new Dimension(170, 80));

	  // The icons are loaded from resources next to this class. Any exception is logged and
	  // construction carries on.
	  try {
		 leftRowB = new JButton(new ImageIcon(getClass().getResource("images/leftarrow.gif")));
		 leftRowB.setName("addRowB");
		 rightRowB = new JButton(new ImageIcon(getClass().getResource("images/rightarrow.gif")));
		 rightRowB.setName("removeRowB");
		 upColB = new JButton(new ImageIcon(getClass().getResource("images/uparrow.gif")));
		 upColB.setName("addColB");
		 downColB = new JButton(new ImageIcon(getClass().getResource("images/downarrow.gif")));
		 downColB.setName("removeColB");
		 upSumB = new JButton(new ImageIcon(getClass().getResource("images/leftarrow.gif")));
		 upSumB.setName("removeSumB");
		 downSumB = new JButton(new ImageIcon(getClass().getResource("images/rightarrow.gif")));
		 downSumB.setName("addSumB");

		 leftRowB.setPreferredSize(new Dimension(25, 25));
		 rightRowB.setPreferredSize(new Dimension(25, 25));
		 upColB.setPreferredSize(new Dimension(25, 25));
		 downColB.setPreferredSize(new Dimension(25, 25));
		 upSumB.setPreferredSize(new Dimension(25, 25));
		 downSumB.setPreferredSize(new Dimension(25, 25));
	  }
	  catch(Exception ex) {
		 ReportLog.print(ex);
	  }

	  // Each component is placed with gl.at, using the alignment constants defined just below. The
	  // labels, lists and arrow buttons form a grid around the available-columns list colScroll.
	  Grid2Layout gl = new Grid2Layout(new Insets(2, 2, 2, 2));
	  setLayout(gl);
	  final int CENTER = Grid2Layout.CENTER | Grid2Layout.MIDDLE;
	  final int NE = Grid2Layout.RIGHT | Grid2Layout.TOP;
	  final int WEST = Grid2Layout.LEFT | Grid2Layout.MIDDLE;

	  add(new JLabel(Catalog.getString("Column Header Columns") + ":"),
		  gl.at(0, 0, 1, 2, NE));
	  add(colHeaderScroll, gl.at(0, 2, 1, 2));
	  add(new JLabel("  " + Catalog.getString("Row Header Columns") + ":"),
		  gl.at(1, 0, 1, 1, NE));
	  add(upColB, gl.at(1, 2, 1, 1, CENTER, new Insets(1, 30, 1, 30)));
	  add(downColB, gl.at(1, 3, 1, 1, CENTER, new Insets(1, 30, 1, 30)));

	  add(rowHeaderScroll, gl.at(2, 0, 2, 1));
	  add(leftRowB, gl.at(2, 1, 1, 1, CENTER, new Insets(10, 1, 10, 1)));
	  add(rightRowB, gl.at(3, 1, 1, 1, CENTER, new Insets(10, 1, 10, 1)));

	  add(colScroll, gl.at(2, 2, 2, 2));
	  add(downSumB, gl.at(2, 4, 1, 1, CENTER, new Insets(10, 1, 10, 1)));
	  add(upSumB, gl.at(3, 4, 1, 1, CENTER, new Insets(10, 1, 10, 1)));

	  add(new JLabel(Catalog.getString("Summary Columns") + ":"), gl.at(1, 5, 1, 2, NE));
	  add(sumScroll, gl.at(2, 5, 2, 1));

	  add(new JLabel(Catalog.getString("Formula") + ":"), gl.at(4, 3, 1, 1, NE));
	  add(formulaCB, gl.at(4, 4, 3, 2, WEST));

	  add(supGroupTotalCB, gl.at(4, 0, 1, 3, WEST));
	  add(supRowGrandTotalCB, gl.at(5, 0, 1, 3, WEST));
	  add(supColGrandTotalCB, gl.at(6, 0, 1, 3, WEST));

	  // Each list and arrow button gets its listener here. The listener fields are initialised
	  // before this constructor body runs, so none of them is null at this point.
	  rowHeaderLT.addListSelectionListener(rowListener);
	  colHeaderLT.addListSelectionListener(colListener);
	  colLT.addListSelectionListener(selListener);
	  sumLT.addListSelectionListener(sumListener);
	  leftRowB.addActionListener(leftRowListener);
	  rightRowB.addActionListener(rightRowListener);
	  upColB.addActionListener(upColListener);
	  downColB.addActionListener(downColListener);
	  upSumB.addActionListener(upSumListener);
	  downSumB.addActionListener(downSumListener);

	  // style components
	  rowStyleLT.addListSelectionListener(rowStyleListener);
	  colStyleLT.addListSelectionListener(colStyleListener);
	  gridB.addActionListener(gridListener);
	  gridB.setName("gridB");
	  removeStylesB.addActionListener(removeStylesListener);
   }

   /**
    * Get the option pane.
    */
   public JPanel getOptionPane() {
	  // Builds a new panel on every call, but adds the same field components to it. The checkboxes
	  // and combo boxes therefore keep their state between calls, and a component can belong to
	  // only one parent at a time.
	  JPanel htpane = new JPanel();
	  Grid2Layout gl = new Grid2Layout(new Insets(5, 5, 5, 5));
	  final int WEST = Grid2Layout.LEFT | Grid2Layout.MIDDLE;
	  final int LABEL = Grid2Layout.RIGHT | Grid2Layout.MIDDLE;
	  htpane.setLayout(gl);
	  htpane.add(new JLabel(Catalog.getString("Row Order") + ":"), gl.at(0, 0, 1, 1, LABEL));
	  sortRowCB.setName("sortRowCB");
	  htpane.add(sortRowCB, gl.at(0, 1, 1, 1, WEST));
	  htpane.add(new JLabel(Catalog.getString("Column Order") + ":"), gl.at(1, 0, 1, 1, LABEL));
	  sortColCB.setName("sortColCB");
	  htpane.add(sortColCB, gl.at(1, 1, 1, 1, WEST));
	  htpane.add(new JLabel(Catalog.getString("Percentage Direction")+":"), gl.at(2, 0, 1, 1, LABEL));
	  percentageDirCB.setName("percentageDirCB");
	  htpane.add(percentageDirCB, gl.at(2, 1, 1, 1, WEST));
	  htpane.add(keepCB, gl.at(0, 2, 1, 1, WEST));
	  htpane.add(repeatRowLabelCB, gl.at(1, 2, 1, 1, WEST));

	  htpane.add(fillwithzeroCB, gl.at(2, 2, 1, 1, WEST));
	  htpane.add(rowTotalOnTopCB, gl.at(3, 2, 1, 1, WEST));
	  htpane.add(colTotalOnFirstCB, gl.at(4, 2, 1, 1, WEST));

	  // Putting the grid panel at NORTH of a BorderLayout keeps it at its preferred height instead
	  // of stretching it.
	  JPanel pane = new JPanel();
	  pane.setLayout(new BorderLayout());
	  pane.add(htpane, BorderLayout.NORTH);
	  return pane;
   }

   /**
    * Get style pane.
    */
   public JPanel getStylePane() {
	  // Like getOptionPane, this builds a new panel each time around the shared style fields. Each
	  // call also wraps the style lists in new scroll panes.
	  JPanel pane = new JPanel();
	  Grid2Layout gb;
	  pane.setLayout(gb = new Grid2Layout(new Insets(5, 5, 5, 5)));
	  JScrollPane rowPane = new JScrollPane(rowStyleLT);
	  rowPane.setName("Rows");
	  JScrollPane colPane = new JScrollPane(colStyleLT);
	  colPane.setName("Columns");
	  rowPane.setPreferredSize(new Dimension(200, 80));
	  colPane.setPreferredSize(new Dimension(200, 80));
	  // The right inset is twice the left one (10 and 20 pixels), which spaces the two style lists
	  // apart.
	  final int ri = 10;
	  Insets i = new Insets(2, ri, 2, ri * 2);

	  pane.add(new JLabel(Catalog.getString("Columns") + ":"),
		  gb.at(0, 2, 1, 2, Grid2Layout.LEFT | Grid2Layout.BOTTOM, i));
	  pane.add(colPane, gb.at(1, 2, 1, 2, Grid2Layout.LEFT | Grid2Layout.TOP, i));
	  pane.add(new JLabel(Catalog.getString("Rows") + ":"),
		  gb.at(1, 0, 1, 2, Grid2Layout.LEFT | Grid2Layout.BOTTOM, i));
	  pane.add(rowPane, gb.at(2, 0, 1, 2, Grid2Layout.LEFT | Grid2Layout.TOP, i));

	  // Property2Panel takes rows of label/component pairs. Here the first row holds foreground
	  // and font, the second holds background.
	  Property2Panel opanel = new Property2Panel();
	  opanel.add(Catalog.getString("Options"), new Object[][]{
		 {Catalog.getString("Foreground") + ":", fgCB,
		  Catalog.getString("Font") + ":", fontCB},
		 {Catalog.getString("Background") + ":", bgCB},
	  });
	  fgCB.setName("ForegroundB");
	  fontCB.setName("FontB");
	  bgCB.setName("BackgroundB");
	  pane.add(opanel, gb.at(3, 0, 1, 4, Grid2Layout.FILL_H));
	  pane.add(gridB, gb.at(4, 0, 1, 1, Grid2Layout.LEFT));
	  gridB.setName("FormatGrid");
	  pane.add(removeStylesB, gb.at(4, 3, 1, 1, Grid2Layout.RIGHT));
	  removeStylesB.setName("RemoveStyles");

	  JPanel apane = new JPanel();
	  apane.setLayout(new BorderLayout());
	  apane.add(pane, BorderLayout.NORTH);

	  return apane;
   }

   /**
    * Syncs the buttons and the formula pane with the current selections. A move button is enabled
    * only when its source list has a selection. For example, both leftRowB and upColB need a
    * selection in colLT.
    */
   private void setEnabled() {
	  rightRowB.setEnabled(rowHeaderLT.getSelectedIndex() >= 0);
	  leftRowB.setEnabled(colLT.getSelectedIndex() >= 0);
	  upColB.setEnabled(colLT.getSelectedIndex() >= 0);
	  downColB.setEnabled(colHeaderLT.getSelectedIndex() >= 0);
	  downSumB.setEnabled(colLT.getSelectedIndex() >= 0);
	  upSumB.setEnabled(sumLT.getSelectedIndex() >= 0);

	  formulaCB.setEnabled(sumLT.getSelectedIndex() >= 0);

	  // When no list item is selected, getSelectedIndex returns -1, which fails every ">= 0" test
	  // below.
	  int rindex = rowHeaderLT.getSelectedIndex();
	  int cindex = colHeaderLT.getSelectedIndex();

	  // group total can only be suppressed for a group other than
	  // the last one in its list
	  supGroupTotalCB.setEnabled(
		 (rindex >= 0 && rindex < rowHeaderMD.getSize() - 1) ||
			(cindex >= 0 && cindex < colHeaderMD.getSize() - 1));
   }

   /**
    * Populate the pane from the crosstab attributes.
    */
   public void populate(TableLens table, CrosstabAttr attr) {
	  // The table and attribute are kept and read later by the listeners, by update, and by
	  // formula type lookup. Nothing is copied, so update writes straight into the attribute
	  // passed in here.
	  this.table = table;
	  group = attr;

	  // Lists every non-header column of the table by the value in row 0. A null table leaves
	  // colMD with whatever it held before.
	  if(table != null) {
		 colMD.removeAllElements();

		 for(int col = table.getHeaderColCount(); col < table.getColCount(); col++) {
			colMD.addElement(table.getObject(0, col));
		 }
	  }

	  String[] headers = group.getRowHeaders();

	  rowHeaderMD.removeAllElements();

	  // Each header is removed from the available list, so a column shows in only one list. Its
	  // group-total suppress flag is cached in supmap by header name.
	  for(int j = 0; j < headers.length; j++) {
		 rowHeaderMD.addElement(headers[j]);
		 colMD.removeElement(headers[j]);
		 supmap.put(headers[j], new Boolean(group.getSuppressRowGroupTotal(headers[j])));
	  }

	  headers = group.getColHeaders();
	  colHeaderMD.removeAllElements();

	  for(int j = 0; j < headers.length; j++) {
		 colHeaderMD.addElement(headers[j]);
		 colMD.removeElement(headers[j]);
		 supmap.put(headers[j], new Boolean(group.getSuppressColumnGroupTotal(headers[j])));
	  }

	  String[] sums = group.getSummaryCol();

	  sumMD.removeAllElements();
	  formulaMD.removeAllElements();

	  // sumMD and formulaMD are filled in step, so index i in one matches index i in the other.
	  // Every later add or remove keeps that pairing.
	  for(int i = 0; i < sums.length; i++) {
		 sumMD.addElement(sums[i]);
		 colMD.removeElement(sums[i]);
		 formulaMD.addElement(group.getFormula(i));
	  }

	  // -1 means no summary index is written back from the formula pane. This holds until a
	  // summary is selected in sumLT.
	  lastSum = -1;

	  // initialize formula pane to the first sum column
	  if(formulaMD.size() > 0) {
		 int col = FilterAttr.findColumn(table, (String) sumMD.elementAt(0));
		 Class type = col < 0 ? null : table.getColType(col);
		 formulaCB.setFormula((String) formulaMD.elementAt(0), type);
	  }

	  // The order value is used directly as the combo index: 0 none, 1 ascend, 2 descend, in the
	  // order of sort_strs.
	  sortColCB.setSelectedIndex(group.getColOrder());
	  sortRowCB.setSelectedIndex(group.getRowOrder());
	  keepCB.setSelected(group.isKeepColHeader());
	  repeatRowLabelCB.setSelected(group.isRepeatRowLabels());

	  fillwithzeroCB.setSelected(group.isFillBlankWithZero());
	  rowTotalOnTopCB.setSelected(group.isRowTotalOnTop());
	  colTotalOnFirstCB.setSelected(group.isColumnTotalOnFirst());
	  int dir = group.getPercentageDirection();

	  // Maps the stored direction value to its combo index by linear search through the parallel
	  // array. If no value matches, the combo keeps its current selection.
	  for(int i = 0; i < percentageDirs.length; i++) {
		 if(percentageDirs[i] == dir) {
			percentageDirCB.setSelectedIndex(i);
			break;
		 }
	  }

	  supRowGrandTotalCB.setSelected(group.isSuppressRowGrandTotal());
	  supColGrandTotalCB.setSelected(group.isSuppressColumnGrandTotal());

	  // setEnabled and populateStyles come last because they read the header models just rebuilt
	  // above.
	  formulaCB.setTable(table);
	  setEnabled();
	  populateStyles();
   }

   /**
    * Update table binding.
    */
   public boolean update() {
	  // Stores the suppress checkbox under the header it currently shows, so the last change is
	  // kept even if the selection never moved.
	  updateGroupTotal(lastName);

	  // Returns before group.clear() when the formula pane reports an error, so a failed update
	  // leaves the attribute untouched.
	  if(!updateFormula(lastSum)) {
		 return false;
	  }

	  // The grid is read before clear and set back afterwards, so the rebuilt attribute keeps the
	  // same grid object.
	  CrosstabGrid grid = group.getGrid();

	  group.clear();
	  group.setGrid(grid);

	  // Headers are added in list order, which sets their nesting order. A header with no supmap
	  // entry defaults to suppressing its group total.
	  for(int i = 0; i < rowHeaderMD.size(); i++) {
		 String val = (String) rowHeaderMD.elementAt(i);
		 Boolean sup = (Boolean) supmap.get(val);

		 group.addRowHeader(val);
		 group.setSuppressRowGroupTotal(val, sup == null ? true : sup.booleanValue());
	  }

	  for(int i = 0; i < colHeaderMD.size(); i++) {
		 String val = (String) colHeaderMD.elementAt(i);
		 Boolean sup = (Boolean) supmap.get(val);

		 group.addColHeader(val);
		 group.setSuppressColumnGroupTotal(val, sup == null ? true : sup.booleanValue());
	  }

	  // A summary still holding the null formula it was added with is stored as "none".
	  for(int i = 0; i < sumMD.size(); i++) {
		 group.addSummaryCol((String) sumMD.elementAt(i));
		 String f = (String) formulaMD.elementAt(i);
		 group.addFormula(f == null ? "none" : f);
	  }

	  group.setColOrder(sortColCB.getSelectedIndex());
	  group.setRowOrder(sortRowCB.getSelectedIndex());

	  group.setKeepColHeader(keepCB.isSelected());
	  group.setRepeatRowLabels(repeatRowLabelCB.isSelected());
	  group.setFillBlankWithZero(fillwithzeroCB.isSelected());
	  group.setRowTotalOnTop(rowTotalOnTopCB.isSelected());
	  group.setColumnTotalOnFirst(colTotalOnFirstCB.isSelected());

	  // The combo index is turned back into a direction value through percentageDirs. For example,
	  // index 1 gives 2.
	  int index = percentageDirCB.getSelectedIndex();
	  group.setPercentageDirection(percentageDirs[index]);
	  group.setSuppressRowGrandTotal(supRowGrandTotalCB.isSelected());
	  group.setSuppressColumnGrandTotal(supColGrandTotalCB.isSelected());

	  // Styles are written last, after clear and the headers have been re-added to the attribute.
	  updateStyles();

	  return true;
   }

   /**
    * Populate group total suppress option.
    */
   public void populateGroupTotal(String name) {
	  Boolean sup = (Boolean) supmap.get(name);

	  supGroupTotalCB.setSelected(sup == null ? true : sup.booleanValue());
   }

   /**
    * Update group total suppress option.
    */
   public void updateGroupTotal(String name) {
	  boolean sup = supGroupTotalCB.isSelected();

	  supmap.put(name, new Boolean(sup));
   }

   /**
    * Update formula.
    */
   public boolean updateFormula(int last) {
	  if(last >= 0 && formulaMD.getSize() > 0) {
		 String formula = formulaCB.getFormula();

		 if(formula != null && formula.equals("ERROR")) {
			return false;
		 }

		 // A null formula is stored as is; update later turns it into "none".
		 formulaMD.setElementAt(formula, last);
	  }

	  return true;
   }

   // set up styles from the crosstab group
   private void populateStyles() {
	  // The row style list mirrors the row headers plus a trailing Grand Total entry. Only
	  // non-null attribute styles are cached, so a missing key means no style.
	  rowStyleMD.removeAllElements();
	  rowForeground.clear();
	  rowBackground.clear();
	  rowFont.clear();

	  for(int i = 0; i < rowHeaderMD.size(); i++) {
		 String val = (String) rowHeaderMD.elementAt(i);
		 rowStyleMD.addElement(val);

		 Color foreground = group.getRowForeground(val);

		 if(foreground != null) {
			rowForeground.put(val, foreground);
		 }

		 Color background = group.getRowBackground(val);

		 if(background != null) {
			rowBackground.put(val, background);
		 }

		 Font font = group.getRowFont(val);

		 if(font != null) {
			rowFont.put(val, font);
		 }
	  }

	  // The Grand Total entry has a localized label, but its styles are stored under the key "".
	  // This is why the last list index is mapped to "" elsewhere.
	  rowStyleMD.addElement(Catalog.getString("Grand Total"));

	  Color foreground = group.getRowForeground("");

	  if(foreground != null) {
		 rowForeground.put("", foreground);
	  }

	  Color background = group.getRowBackground("");

	  if(background != null) {
		 rowBackground.put("", background);
	  }

	  Font font = group.getRowFont("");

	  if(font != null) {
		 rowFont.put("", font);
	  }

	  // Column styles follow the same pattern as row styles, including the trailing Grand Total
	  // mapped to "".
	  colStyleMD.removeAllElements();
	  colForeground.clear();
	  colBackground.clear();
	  colFont.clear();

	  for(int i = 0; i < colHeaderMD.size(); i++) {
		 String val = (String) colHeaderMD.elementAt(i);
		 colStyleMD.addElement(val);

		 Color foreground1 = group.getColForeground(val);

		 if(foreground1 != null) {
			colForeground.put(val, foreground1);
		 }

		 Color background1 = group.getColBackground(val);

		 if(background1 != null) {
			colBackground.put(val, background1);
		 }

		 Font font1 = group.getColFont(val);

		 if(font1 != null) {
			colFont.put(val, font1);
		 }
	  }

	  colStyleMD.addElement(Catalog.getString("Grand Total"));

	  Color foreground1 = group.getColForeground("");

	  if(foreground1 != null) {
		 colForeground.put("", foreground1);
	  }

	  Color background1 = group.getColBackground("");

	  if(background1 != null) {
		 colBackground.put("", background1);
	  }

	  Font font1 = group.getColFont("");

	  if(font1 != null) {
		 colFont.put("", font1);
	  }

	  // Both indexes are reset and both lists are cleared, so the shared style editors start out
	  // disabled and empty.
	  rowStyleIndex = -1;
	  colStyleIndex = -1;

	  rowStyleLT.clearSelection();
	  colStyleLT.clearSelection();

	  populateCurrentStyle();
   }

   /**
    * Saves the selection's editor values first, then writes every header and the "" grand-total
    * key. Entries missing from the tables pass null to the attribute.
    */
   private void updateStyles() {
	  updateCurrentStyle();

	  for(int i = 0; i < rowHeaderMD.size(); i++) {
		 String val = (String) rowHeaderMD.elementAt(i);
		 group.setRowForeground(val, (Color) rowForeground.get(val));
		 group.setRowBackground(val, (Color) rowBackground.get(val));
		 group.setRowFont(val, (Font) rowFont.get(val));
	  }

	  group.setRowForeground("", (Color) rowForeground.get(""));
	  group.setRowBackground("", (Color) rowBackground.get(""));
	  group.setRowFont("", (Font) rowFont.get(""));

	  for(int i = 0; i < colHeaderMD.size(); i++) {
		 String val = (String) colHeaderMD.elementAt(i);
		 group.setColForeground(val, (Color) colForeground.get(val));
		 group.setColBackground(val, (Color) colBackground.get(val));
		 group.setColFont(val, (Font) colFont.get(val));
	  }

	  group.setColForeground("", (Color) colForeground.get(""));
	  group.setColBackground("", (Color) colBackground.get(""));
	  group.setColFont("", (Font) colFont.get(""));
   }

   // set up style area from the style sets
   private void populateCurrentStyle() {
	  // Only one of rowStyleIndex and colStyleIndex is meant to be set at a time, and the row
	  // index is checked first. The last list index selects the "" grand-total key.
	  if(rowStyleIndex >= 0) {
		 setEnabledStyle(true);

		 String val = (rowStyleIndex == rowStyleMD.size() - 1) ? "" :
			(String) rowStyleMD.elementAt(rowStyleIndex);

		 // The three editors are shared between row and column entries, so they are reloaded from
		 // whichever table the selection belongs to.
		 fgCB.setSelectedColor((Color) rowForeground.get(val));
		 bgCB.setSelectedColor((Color) rowBackground.get(val));
		 fontCB.setDisplayFont((Font) rowFont.get(val));
	  }
	  else if(colStyleIndex >= 0) {
		 setEnabledStyle(true);

		 String val = (colStyleIndex == colStyleMD.size() - 1) ? "" :
			(String) colStyleMD.elementAt(colStyleIndex);

		 fgCB.setSelectedColor((Color) colForeground.get(val));
		 bgCB.setSelectedColor((Color) colBackground.get(val));
		 fontCB.setDisplayFont((Font) colFont.get(val));
	  }
	  else {
		 fgCB.setSelectedColor(null);
		 bgCB.setSelectedColor(null);
		 fontCB.setDisplayFont(null);
		 setEnabledStyle(false);
	  }
   }

   /**
    * Copies the editor values back into the row or column table for the current selection. A null
    * color or font removes the key, which keeps the rule that a missing entry means no style. With
    * no selection it does nothing.
    */
   private void updateCurrentStyle() {
	  if(rowStyleIndex >= 0) {
		 String val = (rowStyleIndex == rowStyleMD.size() - 1) ? "" :
			(String) rowStyleMD.elementAt(rowStyleIndex);

		 Color fc = fgCB.getSelectedColor();

		 if(fc != null) {
			rowForeground.put(val, fc);
		 }
		 else {
			rowForeground.remove(val);
		 }

		 Color bc = bgCB.getSelectedColor();

		 if(bc != null) {
			rowBackground.put(val, bc);
		 }
		 else {
			rowBackground.remove(val);
		 }

		 Font fn = fontCB.getDisplayFont();

		 if(fn != null) {
			rowFont.put(val, fn);
		 }
		 else {
			rowFont.remove(val);
		 }
	  }
	  else if(colStyleIndex >= 0) {
		 String val = (colStyleIndex == colStyleMD.size() - 1) ? "" :
			(String) colStyleMD.elementAt(colStyleIndex);

		 Color fc = fgCB.getSelectedColor();

		 if(fc != null) {
			colForeground.put(val, fc);
		 }
		 else {
			colForeground.remove(val);
		 }

		 Color bc = bgCB.getSelectedColor();

		 if(bc != null) {
			colBackground.put(val, bc);
		 }
		 else {
			colBackground.remove(val);
		 }

		 Font fn = fontCB.getDisplayFont();

		 if(fn != null) {
			colFont.put(val, fn);
		 }
		 else {
			colFont.remove(val);
		 }
	  }
   }

   /**
    * Covers only the three style editors. The grid and remove-all buttons stay enabled.
    */
   private void setEnabledStyle(boolean enabled) {
	  fgCB.setEnabled(enabled);
	  bgCB.setEnabled(enabled);
	  fontCB.setEnabled(enabled);
   }

   // ------------ listeners ----------------
   ListSelectionListener selListener = new ListSelectionListener() {
	  // Selecting an available column clears the other three lists, so the arrow buttons act on
	  // one source at a time.
	  public void valueChanged(ListSelectionEvent e) {
		 setEnabled();
		 rowHeaderLT.clearSelection();
		 colHeaderLT.clearSelection();
		 sumLT.clearSelection();
	  }
   };

   ListSelectionListener rowListener = new ListSelectionListener() {
	  // Saves the checkbox for the previous header before loading the new one. Swapping these
	  // steps would store the new header's value under the old name.
	  public void valueChanged(ListSelectionEvent e) {
		 int index = rowHeaderLT.getSelectedIndex();

		 if(index >= 0) {
			String val = (String) rowHeaderMD.elementAt(index);
			updateGroupTotal(lastName);
			populateGroupTotal(val);
			lastName = val;
		 }

		 setEnabled();
		 // Clearing the other lists fires their own listeners, which see index -1 and skip
		 // straight to setEnabled and clearing.
		 colLT.clearSelection();
		 colHeaderLT.clearSelection();
		 sumLT.clearSelection();
	  }
   };

   ListSelectionListener colListener = new ListSelectionListener() {
	  // Column headers share supmap and the single suppress checkbox with row headers. This works
	  // because a name appears in only one header list.
	  public void valueChanged(ListSelectionEvent e) {
		 int index = colHeaderLT.getSelectedIndex();

		 if(index >= 0) {
			String val = (String) colHeaderMD.elementAt(index);
			updateGroupTotal(lastName);
			populateGroupTotal(val);
			lastName = val;
		 }

		 setEnabled();
		 colLT.clearSelection();
		 rowHeaderLT.clearSelection();
		 sumLT.clearSelection();
	  }
   };

   ListSelectionListener sumListener = new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent e) {
		 // When the selected summary changes, the formula being edited is saved first. If it is
		 // invalid, the selection is moved back to lastSum and the handler stops, so the bad
		 // formula is never stored.
		 int index = sumLT.getSelectedIndex();

		 if(index >= 0) {
			if(index != lastSum) {
			   if(lastSum >= 0 && !updateFormula(lastSum)) {
				  sumLT.setSelectedIndex(lastSum);
				  return;
			   }
			}

			// After saving, the pane loads the new summary's formula, typed by its column's class
			// so the pane can tailor its choices.
			lastSum = index;
			String field = (String) sumMD.elementAt(index);
			int col = FilterAttr.findColumn(table, field);
			Class type = col < 0 ? null : table.getColType(col);

			formulaCB.setFormula((String) formulaMD.elementAt(index), type);
		 }

		 setEnabled();
		 colLT.clearSelection();
		 rowHeaderLT.clearSelection();
		 colHeaderLT.clearSelection();
	  }
   };

   ActionListener leftRowListener = new ActionListener() {
	  // Moves every selected available column to the end of the row header list, each marked as
	  // suppressing its group total.
	  public void actionPerformed(ActionEvent e) {
		 int[] selected = colLT.getSelectedIndices();

		 // Indices are walked from last to first so each removeElementAt leaves the indices still
		 // waiting to be removed valid. Example: with selection [1,3], index 3 is removed before
		 // index 1.
		 for(int i = selected.length - 1; i >= 0; i--) {
			String val = (String) colMD.elementAt(selected[i]);
			rowHeaderMD.addElement(val);
			supmap.put(val, new Boolean(true)); // default suppress
			colMD.removeElementAt(selected[i]);
		 }

		 setEnabled();
	  }
   };

   ActionListener rightRowListener = new ActionListener() {
	  // Returns the selected row headers to the available list. Their supmap entries are dropped,
	  // so if a column is added again it starts from the default.
	  public void actionPerformed(ActionEvent e) {
		 int[] selected = rowHeaderLT.getSelectedIndices();

		 for(int i = selected.length - 1; i >= 0; i--) {
			String val = (String) rowHeaderMD.elementAt(selected[i]);
			colMD.addElement(val);
			rowHeaderMD.removeElementAt(selected[i]);
			supmap.remove(val);
		 }

		 setEnabled();
	  }
   };

   ActionListener upColListener = new ActionListener() {
	  // Same as the row move, but the target is the column header list.
	  public void actionPerformed(ActionEvent e) {
		 int[] selected = colLT.getSelectedIndices();

		 for(int i = selected.length - 1; i >= 0; i--) {
			String val = (String) colMD.elementAt(selected[i]);
			colHeaderMD.addElement(val);
			supmap.put(val, new Boolean(true)); // default suppress
			colMD.removeElementAt(selected[i]);
		 }

		 setEnabled();
	  }
   };

   ActionListener downColListener = new ActionListener() {
	  // Returns the selected column headers to the available list and drops their suppress flags.
	  public void actionPerformed(ActionEvent e) {
		 int[] selected = colHeaderLT.getSelectedIndices();

		 for(int i = selected.length - 1; i >= 0; i--) {
			String val = (String) colHeaderMD.elementAt(selected[i]);
			colMD.addElement(val);
			colHeaderMD.removeElementAt(selected[i]);
			supmap.remove(val);
		 }

		 setEnabled();
	  }
   };

   ActionListener downSumListener = new ActionListener() {
	  // Moves only the first selected available column into the summaries. A null formula is
	  // appended in step, keeping formulaMD parallel to sumMD.
	  public void actionPerformed(ActionEvent e) {
		 int index = colLT.getSelectedIndex();
		 sumMD.addElement((String) colMD.elementAt(index));
		 formulaMD.addElement(null);
		 colMD.removeElementAt(index);
		 setEnabled();
	  }
   };

   ActionListener upSumListener = new ActionListener() {
	  // Removes the summary and its formula at the same index, so the two models stay aligned.
	  public void actionPerformed(ActionEvent e) {
		 int index = sumLT.getSelectedIndex();
		 colMD.addElement((String) sumMD.elementAt(index));
		 sumMD.removeElementAt(index);
		 formulaMD.removeElementAt(index);
		 // The formula pane showed the removed summary, so nothing is written back from it.
		 lastSum = -1;
		 setEnabled();
	  }
   };

   // style listeners
   ListSelectionListener rowStyleListener = new ListSelectionListener() {
	  // The event that fires when clearSelection is called from the other style list is ignored
	  // here, so the switch is handled once. The old entry is saved before the index changes.
	  public void valueChanged(ListSelectionEvent e) {
		 if(rowStyleLT.getSelectedIndex() < 0) {
			return;
		 }

		 updateCurrentStyle();
		 colStyleIndex = -1;
		 colStyleLT.clearSelection();
		 rowStyleIndex = rowStyleLT.getSelectedIndex();
		 populateCurrentStyle();
	  }
   };

   ListSelectionListener colStyleListener = new ListSelectionListener() {
	  // Mirrors the row style listener, clearing the row selection so only one style index is set.
	  public void valueChanged(ListSelectionEvent e) {
		 if(colStyleLT.getSelectedIndex() < 0) {
			return;
		 }

		 updateCurrentStyle();
		 rowStyleIndex = -1;
		 rowStyleLT.clearSelection();
		 colStyleIndex = colStyleLT.getSelectedIndex();
		 populateCurrentStyle();
	  }
   };

   ActionListener gridListener = new ActionListener() {
	  // Changes the attribute's grid at once, outside update. A null result from the dialog leaves
	  // the grid as it was.
	  public void actionPerformed(ActionEvent e) {
		 CrosstabGrid grid =
			CrosstabGridDialog.show(CrosstabPane.this, group.getGrid());

		 if(grid != null) {
			group.setGrid(grid);
		 }
	  }
   };

   ActionListener removeStylesListener = new ActionListener() {
	  // Strips all styles from the attribute at once, then rebuilds the caches from it, which
	  // clears the editors and selections.
	  public void actionPerformed(ActionEvent e) {
		 group.removeAllStyles();
		 populateStyles();
	  }
   };

   /**
    * These labels come from Catalog.getString, and their order fixes the order values 0, 1 and 2
    * used by populate and update.
    */
   static final String[] sort_strs = new String[] {
	  Catalog.getString("(none)"),
	  Catalog.getString("Ascend"),
	  Catalog.getString("Descend")
   };

   /**
    * colMD holds the table columns not yet assigned. The other three hold row headers, column
    * headers and summaries, and a name belongs to only one of these four.
    */
   DefaultListModel colMD = new DefaultListModel();
   DefaultListModel rowHeaderMD = new DefaultListModel();
   DefaultListModel colHeaderMD = new DefaultListModel();
   DefaultListModel sumMD = new DefaultListModel();
   /**
    * Holds the formula string, or null, for each summary, at the same index as in sumMD.
    */
   DefaultListModel formulaMD = new DefaultListModel();
   JList colLT = new JList(colMD);
   JList rowHeaderLT = new JList(rowHeaderMD);
   JList colHeaderLT = new JList(colHeaderMD);
   JList sumLT = new JList(sumMD);
   JButton leftRowB;
   JButton rightRowB;
   JButton upColB;
   JButton downColB;
   JButton upSumB;
   JButton downSumB;
   /**
    * The formula editor for the selected summary. getFormula returns "ERROR" when the text is
    * invalid.
    */
   FormulaPane formulaCB = new FormulaPane(false);
   JComboBox sortColCB = new JComboBox(sort_strs);
   JComboBox sortRowCB = new JComboBox(sort_strs);
   JCheckBox keepCB = new JCheckBox(Catalog.getString("Keep Original Column Headers"));
   JCheckBox repeatRowLabelCB = new JCheckBox(Catalog.getString("Repeat Row Labels"));
   JCheckBox fillwithzeroCB = new JCheckBox(Catalog.getString("Fill Blank Cell With Zero"));
   JCheckBox rowTotalOnTopCB = new JCheckBox(Catalog.getString("Row Total On Top"));
   JCheckBox colTotalOnFirstCB = new JCheckBox(Catalog.getString("Column Total On First"));

   // style components
   DefaultListModel rowStyleMD = new DefaultListModel();
   DefaultListModel colStyleMD = new DefaultListModel();
   JList rowStyleLT = new JList(rowStyleMD);
   JList colStyleLT = new JList(colStyleMD);
   ColorComboBox fgCB = new ColorComboBox();
   ColorComboBox bgCB = new ColorComboBox();
   FontCanvas fontCB = new FontCanvas();
   JButton gridB = new JButton(Catalog.getString("Format Grid") + "...");
   JButton removeStylesB = new JButton(Catalog.getString("Remove All Styles"));

   // percentage direction values, parallel to percentageDirStrs
   static final int[] percentageDirs = new int[] {1, 2};
   /**
    * Labels for the percentage direction combo, matched by index to percentageDirs.
    */
   static final String[] percentageDirStrs = new String[] {
	  "by columns", "by rows" };

   JComboBox percentageDirCB = new JComboBox(percentageDirStrs);
   /**
    * These two checkboxes map directly to the attribute's grand-total flags. The group-total box
    * is shared by all headers through supmap.
    */
   JCheckBox supRowGrandTotalCB =
	  new JCheckBox(Catalog.getString("Suppress Grand Row Total"));
   JCheckBox supColGrandTotalCB =
	  new JCheckBox(Catalog.getString("Suppress Grand Column Total"));
   JCheckBox supGroupTotalCB =
	  new JCheckBox(Catalog.getString("Suppress Group Total"));

   /**
    * Both are set by populate and used by the listeners and update. Both are null until the first
    * populate.
    */
   TableLens table;
   CrosstabAttr group;
   /**
    * Maps a header name to a Boolean group-total suppress flag. A missing entry is read as true.
    */
   Hashtable supmap = new Hashtable();
   /**
    * Index in sumMD of the summary shown in the formula pane, or -1 for none.
    */
   int lastSum = -1;
   /**
    * The header whose suppress flag the shared checkbox shows. Starts as "" until a header is
    * selected.
    */
   String lastName = "";
   /**
    * Selected index in the row or column style list, or -1. The last index stands for the grand
    * total.
    */
   int rowStyleIndex = -1;
   int colStyleIndex = -1;
   /**
    * Style caches keyed by header name, with "" for the grand total. They are filled by
    * populateStyles, edited by updateCurrentStyle and written out by updateStyles.
    */
   Hashtable rowForeground = new Hashtable();
   Hashtable colForeground = new Hashtable();
   Hashtable rowBackground = new Hashtable();
   Hashtable colBackground = new Hashtable();
   Hashtable rowFont = new Hashtable();
   Hashtable colFont = new Hashtable();
}
