/*
 * A modal dialog edits one cell of a TabularSheet: its borders and border color, repeat flag,
 * background, the row's minimum height and orientation, and the column's width. setElement stores
 * the sheet, row and column and loads the controls from the sheet. populateElement writes the
 * controls back to that cell, so it must follow setElement. When it shows a message and returns
 * false, the writes that came before the failing check stay in the sheet.
 */
package fendato.report.design;

import fendato.report.StyleConstants;
import fendato.report.TabularSheet;
import fendato.report.internal.MetaImage;
import fendato.util.Catalog;
import fendato.util.internal.JTextField2;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;
import fendato.widget.ColorComboBox;

import java.awt.Color;
import java.awt.Insets;
import java.awt.print.PageFormat;

import javax.help.CSH;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A class to edit gird table cell property.
 */
class GridCellProperty extends PropertyDialog {

   public GridCellProperty(DesignView comp) {
      super(comp);
      setModal(true);
      setTitle(Catalog.getString("Cell Properties"));
      Property2Panel format = new Property2Panel();
      Property2Panel border = new Property2Panel();

      // Each inner array is one row of the group: a label then its control, two pairs per row.
      border.add(Catalog.getString("Borders"),
		     new Object[][] {
		        { Catalog.getString("Top") + ":", topBorder,
		          Catalog.getString("Right") + ":", rightBorder },
			{ Catalog.getString("Left") + ":", leftBorder,
		          Catalog.getString("Bottom") + ":", bottomBorder },
			{ Catalog.getString("Color") + ":", borderColor }
		     });
      border.add(Catalog.getString("Printing"),
		 new Object[][] {
		    { repeat }
		 });
      folder.addTab(Catalog.getString("Format"), null, border,
		    Catalog.getString("Format"));
      folder.addTab(Catalog.getString("Background"), null, bgpane,
		    Catalog.getString("Background"));
      Property2Panel rowPane = new Property2Panel();
      rowPane.add(Catalog.getString("Size"),
		 new Object[][] {
		    { Catalog.getString("Minimum Height") + ":", rowHeight }
		 });
      rowPane.add(Catalog.getString("Orientation"),
		  new Object[][] {
		     { rowPortrait, rowLandscape, rowDefault }
		  });
      folder.addTab(Catalog.getString("Row"), null, rowPane,
		    Catalog.getString("Row"));
      Property2Panel colPane = new Property2Panel();
      colPane.add(Catalog.getString("Size"),
		 new Object[][] {
		    { Catalog.getString("Width") + ":", colWidth },
		    { widthDesc }
		 });
      folder.addTab(Catalog.getString("Column"), null, colPane,
		    Catalog.getString("Column"));
      // The help text is read-only and takes the dialog's background, so it reads as a note rather
      // than a field.
      widthDesc.setEditable(false);
      widthDesc.setBackground(getBackground());

      // The group makes the three orientation buttons exclusive.
      ButtonGroup group = new ButtonGroup();

      group.add(rowPortrait);
      group.add(rowLandscape);
      group.add(rowDefault);

      // Help IDs are set only when a context-help listener is registered.
      if(Designer.getCSHelpListener() != null) {
         CSH.setHelpIDString(borderColor, "popup.gridcell.bordercolor");
         CSH.setHelpIDString(topBorder, "popup.gridcell.topborder");
         CSH.setHelpIDString(leftBorder, "popup.gridcell.leftborder");
         CSH.setHelpIDString(bottomBorder, "popup.gridcell.bottomborder");
         CSH.setHelpIDString(rightBorder, "popup.gridcell.rightborder");
         CSH.setHelpIDString(repeat, "popup.gridcell.repeat");
         CSH.setHelpIDString(rowHeight, "popup.gridcell.rowheight");
         CSH.setHelpIDString(rowPortrait, "popup.gridcell.rowportrait");
         CSH.setHelpIDString(rowLandscape, "popup.gridcell.rowlandscape");
         CSH.setHelpIDString(rowDefault, "popup.gridcell.rowdefault");
         CSH.setHelpIDString(colWidth, "popup.gridcell.colwidth");
      }
   }

   public void setElement(TabularSheet sheet, int row, int col) {
      this.sheet = sheet;
      this.row = row;
      this.col = col;
      super.setElement(null);
      repeat.setSelected(sheet.isCellRepeat(row, col));
      Insets border = sheet.getCellBorders(row, col);

      // A null border leaves the line combos as they were.
      if (border != null) {
	 topBorder.setSelectedLineStyle(border.top);
	 leftBorder.setSelectedLineStyle(border.left);
	 bottomBorder.setSelectedLineStyle(border.bottom);
	 rightBorder.setSelectedLineStyle(border.right);
      }

      Color bcolor = sheet.getCellBorderColor(row, col);

      // A null border color shows as black.
      borderColor.setSelectedColor((bcolor == null) ? Color.black : bcolor);

      bgpane.setValue(sheet.getCellBackground(row, col));
      bgpane.setBackgroundSize(sheet.getCellBackgroundSize(row, col));
      bgpane.setBackgroundLayout(sheet.getCellBackgroundLayout(row, col));
      // populate row height
      rowHeight.setValue(sheet.getMinRowHeight(row));
      // populate column width
      colWidth.setText(sheet.getColWidth(col));
      // populate orientation
      Integer orientation = sheet.getRowOrientation(row);

      // No stored orientation selects Default; any value other than LANDSCAPE selects Portrait.
      if(orientation == null) {
	 rowDefault.setSelected(true);
      }
      else if(orientation.intValue() == PageFormat.LANDSCAPE) {
	 rowLandscape.setSelected(true);
      }
      else {
	 rowPortrait.setSelected(true);
      }
   }

   public boolean populateElement() {
      int top = topBorder.getSelectedLineStyle();
      int left = leftBorder.getSelectedLineStyle();
      int bottom = bottomBorder.getSelectedLineStyle();
      int right = rightBorder.getSelectedLineStyle();
      // The Insets constructor order is top, left, bottom, right, matching the combos read above.
      Insets border = new Insets(top, left, bottom, right);

      // A line style of -1 from a combo is stored as NO_BORDER.
      if(border.top == -1) border.top = StyleConstants.NO_BORDER;

      if(border.left == -1) border.left = StyleConstants.NO_BORDER;

      if(border.bottom == -1) border.bottom = StyleConstants.NO_BORDER;

      if(border.right == -1) border.right = StyleConstants.NO_BORDER;

      // Borders, border color and repeat are written before the background check, so a false
      // return below does not undo them.
      sheet.setCellBorders(row, col, border);
      sheet.setCellBorderColor(row, col, borderColor.getSelectedColor());
      sheet.setCellRepeat(row, col, repeat.isSelected());

      Object bgval = bgpane.getValue();

      if(bgval == null) {
	 JOptionPane.showMessageDialog(this,
		    Catalog.getString("Please select a background!"));
	 return false;
      }
      else if(bgval instanceof String) {
	 // A String value from the background pane clears the cell background.
	 sheet.setCellBackground(row, col, null);
      }
      else if(bgval instanceof Color) {
	 sheet.setCellBackground(row, col, (Color) bgval);
      }
      else if(bgval instanceof MetaImage) {
	 // Setting an image can throw; its text is shown and the dialog reports failure.
	 try {
	    sheet.setCellBackground(row, col, (MetaImage) bgval);
	 }
	 catch(Exception ex) {
	    JOptionPane.showMessageDialog(this, ex.toString());
	    return false;
	 }
      }
      else {
	 JOptionPane.showMessageDialog(this,
		    Catalog.getString("Please select a background!"));
	 return false;
      }

      // Size and layout are written only after a background has been accepted.
      sheet.setCellBackgroundSize(row, col, bgpane.getBackgroundSize());
      sheet.setCellBackgroundLayout(row, col, bgpane.getBackgroundLayout());
      // set row height
      sheet.setMinRowHeight(row, rowHeight.intValue());
      // set column width
      String width = colWidth.getText();

      // Only a leading minus is rejected; any other text, such as "50", "20%" or "2*", is passed
      // to the sheet as is.
      if(width.startsWith("-")) {
	 JOptionPane.showMessageDialog(this, Catalog.getString("Width can not" +
		    " be negative") + ".");
	 return false;
      }

      sheet.setColWidth(col, width);

      // set row orientation
      if(rowDefault.isSelected()) {
	 // A null orientation resets the row to the default.
	 sheet.setRowOrientation(row, null);
      }
      else if(rowLandscape.isSelected()) {
	 sheet.setRowOrientation(row, new Integer(PageFormat.LANDSCAPE));
      }
      else {
	 sheet.setRowOrientation(row, new Integer(PageFormat.PORTRAIT));
      }

      return true;
   }

   BackgroundPane bgpane = new BackgroundPane();
   TabularSheet sheet;
   /**
    * row and col are set by setElement and used by populateElement.
    */
   int row, col;
   ColorComboBox borderColor = new ColorComboBox();
   LineCombo topBorder = new LineCombo(2, StyleConstants.NO_BORDER);
   LineCombo leftBorder = new LineCombo(2, StyleConstants.NO_BORDER);
   LineCombo bottomBorder = new LineCombo(2, StyleConstants.NO_BORDER);
   LineCombo rightBorder = new LineCombo(2, StyleConstants.NO_BORDER);
   JCheckBox repeat = new JCheckBox(Catalog.getString("Repeat Contents"));
   NumField rowHeight = new NumField(3, true);
   JRadioButton rowPortrait = new JRadioButton(Catalog.getString("Portrait"));
   JRadioButton rowLandscape = new JRadioButton(Catalog.getString(
						"Landscape"));
   JRadioButton rowDefault = new JRadioButton("Default");
   /**
    * Starts as "1*", one proportional share of the width.
    */
   JTextField colWidth = new JTextField2("1*", 8);
   JTextArea widthDesc = new JTextArea(Catalog.getString("The column width" +
	      " can be specified as points (e.g. 50), or percentage (e.g. 20%) of" +
	      "\npage width, or proportional to all other columns in the grid" +
	      " (e.g. 2*)"));
}
