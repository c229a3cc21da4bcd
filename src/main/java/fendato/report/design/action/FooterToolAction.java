/*
 * Toolbar menu button that picks which report footer the design view edits: a click selects the
 * default footer, and its popup offers the default, first, even or odd page footer or a named
 * element footer. Both setTarget overloads hand StyleCore a vector as the override footer and then
 * record the current footer on the report.
 */
package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.report.StyleConstants;
import fendato.report.design.BeanDesignView;
import fendato.report.internal.StyleCore;
import fendato.util.Catalog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class FooterToolAction extends MenuButtonAction {
   public FooterToolAction() {
      super("Footer", "/fendato/report/design/images/footer.gif");
   }

   public String getHelpID() {
      return "popup.button.footer";
   }

   public void actionPerformed(ActionEvent evt) {
      // Nothing happens when the default footer is already the target, so repeated clicks cause no
      // extra state change.
      if(designview.getTarget() != StyleConstants.DEFAULT_FOOTER) {
         designview.setTarget(StyleConstants.DEFAULT_FOOTER);
         processStateChange(true);
      }
   }

   /**
    * The keys of the report's element footer table name the extra popup items; with no report
    * there are none.
    */
   public Enumeration getElements() {
      return (getReport() == null) ? null :
         ((StyleCore) getReport()).getElementFooters().keys();
   }

   /**
    * Add default items.
    */
   public void addDefaultItems(JPopupMenu menu, ButtonGroup group) {
      // Default starts selected, and because all four items join one ButtonGroup, picking another
      // item deselects it; menu order is Default, First, Even, Odd.
      JRadioButtonMenuItem radio = new JRadioButtonMenuItem(Catalog.getString("Default"), true);

      radio.addItemListener(new TargetListener(StyleConstants.DEFAULT_FOOTER));

      JRadioButtonMenuItem first = new JRadioButtonMenuItem(Catalog.getString("First Page"),
						      false);

      first.addItemListener(new TargetListener(StyleConstants.FIRST_PAGE_FOOTER));

      JRadioButtonMenuItem even = new JRadioButtonMenuItem(Catalog.getString("Even Page"),
						     false);

      even.addItemListener(new TargetListener(StyleConstants.EVEN_PAGE_FOOTER));

      JRadioButtonMenuItem odd = new JRadioButtonMenuItem(Catalog.getString("Odd Page"),
						    false);

      odd.addItemListener(new TargetListener(StyleConstants.ODD_PAGE_FOOTER));

      menu.add(radio);
      menu.add(first);
      menu.add(even);
      menu.add(odd);

      group.add(radio);
      group.add(first);
      group.add(even);
      group.add(odd);
   }

   /**
    * Remove a menu item.
    */
   public void remove(String name) {
      ((StyleCore) getReport()).getElementFooters().remove(name);
   }

   /**
    * Set up for handling an element footer.
    */
   public void setTarget(String name) {
      ReportSheet report = getReport();
      Vector elements = (Vector) ((StyleCore) report).getElementFooters().get(name);

      // A name seen for the first time gets an empty vector stored under it, so later lookups and
      // the override share one list.
      if(elements == null) {
	 elements = new Vector();
	 ((StyleCore) report).getElementFooters().put(name, elements);
      }

      ((StyleCore) report).setOverrideFooter(elements);
      report.setCurrentFooter(name);
   }

   /**
    * Set up for handling a regular footer.
    */
   public void setTarget(int alignment) {
      // Regular footers use the report's own element list for the alignment instead of the element
      // footer table.
      ReportSheet report = getReport();

      ((StyleCore) report).setOverrideFooter(report.getElements(alignment));
      report.setCurrentFooter(alignment);
   }

   public void setActive(Component comp) {
      super.setActive(comp);
      // The button shows as selected only while a view exists and targets the default footer, so
      // choosing a page footer from the popup leaves it unselected.
      button.setSelected(designview != null &&
         designview.getTarget() == StyleConstants.DEFAULT_FOOTER);
   }

   public boolean isEnabled() {
      return designview != null && !(designview instanceof BeanDesignView);
   }
}
