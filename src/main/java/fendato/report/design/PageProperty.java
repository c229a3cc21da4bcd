/*
 * Reuses the property dialog to edit a ReportSheet rather than an element. setElement(ReportSheet)
 * passes null to the base, so the General and Hyperlink tabs are never added and only the Page and
 * Tab Stops tabs show. The sheet holds margins in points and the fields show inches, converted at
 * 72 points an inch. When OK is pressed, the base dialog calls the overriding populateElement,
 * which validates every value before writing any into the sheet.
 */
package fendato.report.design;

import fendato.report.ReportSheet;
import fendato.report.design.ide.OrientationPropertyEditor;
import fendato.report.design.ide.PaperPropertyEditor;
import fendato.util.Catalog;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;

import java.awt.Insets;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The page setup of a report: paper, orientation, margins, the distances of the header and
 * footer from the page edges, and the tab stops.
 */
public class PageProperty extends PropertyDialog {
   public PageProperty(DesignView view) {
      super(view);
      setTitle(Catalog.getString("Page Setup"));

      Property2Panel page = new Property2Panel();

      page.add(Catalog.getString("Paper"), new Object[][] {
         {Catalog.getString("Size") + ":", paperCB},
         {Catalog.getString("Orientation") + ":", orientCB}});
      // margins holds top, left, bottom and right at indices 0 to 3. Top and bottom share the
      // first row, left and right the second.
      page.add(Catalog.getString("Margins (inches)"), new Object[][] {
         {Catalog.getString("Top") + ":", margins[0], Catalog.getString("Bottom") + ":",
          margins[2]},
         {Catalog.getString("Left") + ":", margins[1], Catalog.getString("Right") + ":",
          margins[3]}});
      page.add(Catalog.getString("From the Page Edge (inches)"), new Object[][] {
         {Catalog.getString("Header") + ":", headerTF, Catalog.getString("Footer") + ":",
          footerTF}});
      folder.addTab(Catalog.getString("Page"), null, page, Catalog.getString("Page"));
      folder.addTab(Catalog.getString("Tab Stops"), null, tabs,
                    Catalog.getString("Tab Stops"));
   }

   /**
    * Show the page setup of a report.
    */
   public void setElement(ReportSheet sheet) {
      Insets margin = sheet.getMargin();
      // The order matches margins and the Insets constructor, so index i maps straight across.
      int[] vals = {margin.top, margin.left, margin.bottom, margin.right};

      this.sheet = sheet;
      super.setElement(null);
      // The editors turn the sheet's int codes into the tag text the combos list.
      select(paperCB, paper, sheet.getPaper());
      select(orientCB, orient, sheet.getOrientation());

      for(int i = 0; i < margins.length; i++) {
         // Points become inches, e.g. 36 points shows as 0.5.
         margins[i].setValue(vals[i] / 72.0);
      }

      headerTF.setValue(sheet.getHeaderFromEdge() / 72);
      footerTF.setValue(sheet.getFooterFromEdge() / 72);
      tabs.setTabStops(sheet.getCurrentTabStops());
   }

   /**
    * Write the page setup into the report.
    * @return false if a margin or distance is negative.
    */
   public boolean populateElement() {
      int[] vals = new int[margins.length];

      for(int i = 0; i < margins.length; i++) {
         // Inches become whole points, rounded, e.g. 0.75 inch gives 54. A tiny negative such as
         // -0.001 rounds to 0 and passes the check below.
         vals[i] = (int) Math.round(margins[i].doubleValue() * 72);
      }

      // Nothing is written to the sheet before this check, so a rejected dialog leaves the sheet
      // unchanged and, with false returned, stays open.
      if(Math.min(Math.min(vals[0], vals[1]), Math.min(vals[2], vals[3])) < 0 ||
         headerTF.doubleValue() < 0 || footerTF.doubleValue() < 0)
      {
         JOptionPane.showMessageDialog(this, Catalog.getString("Margins can not be " +
            "negative") + ".");
         return false;
      }

      // Each selected tag is mapped back to its int code through the same editor that produced it.
      paper.setAsText((String) paperCB.getSelectedItem());
      orient.setAsText((String) orientCB.getSelectedItem());
      sheet.setPaper(((Integer) paper.getValue()).intValue());
      sheet.setOrientation(((Integer) orient.getValue()).intValue());
      sheet.setMargin(new Insets(vals[0], vals[1], vals[2], vals[3]));
      sheet.setHeaderFromEdge(headerTF.doubleValue() * 72);
      sheet.setFooterFromEdge(footerTF.doubleValue() * 72);
      sheet.setCurrentTabStops(tabs.getTabStops());
      return true;
   }

   /**
    * Select the name an editor gives a value.
    */
   private static void select(JComboBox combo, PropertyEditor editor, int value) {
      // If the editor's text is not one of the combo's items, the non-editable combo keeps its
      // previous selection.
      editor.setValue(Integer.valueOf(value));
      combo.setSelectedItem(editor.getAsText());
   }

   private PropertyEditor paper = new PaperPropertyEditor();
   private PropertyEditor orient = new OrientationPropertyEditor();
   private JComboBox paperCB = new JComboBox(paper.getTags());
   private JComboBox orientCB = new JComboBox(orient.getTags());
   private NumField[] margins = {new NumField(5, false), new NumField(5, false),
      new NumField(5, false), new NumField(5, false)};
   private NumField headerTF = new NumField(5, false);
   private NumField footerTF = new NumField(5, false);
   private TabStopsPane tabs = new TabStopsPane();
   private ReportSheet sheet;
}
