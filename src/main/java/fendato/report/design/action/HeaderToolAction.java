/*
 * Toolbar menu button for choosing which header the design view edits. A plain click returns to
 * the default header, while the popup lists the default, first, even and odd page headers plus any
 * named element headers. Each setTarget overload gives StyleCore a vector as the override header,
 * then records the current header on the report.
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

public class HeaderToolAction extends MenuButtonAction {
   public HeaderToolAction() {
      super("Header", "/fendato/report/design/images/header.gif");
   }

   public String getHelpID() {
      return "popup.button.header";
   }

   public void actionPerformed(ActionEvent evt) {
      // When the default header is already the target, the click does nothing.
      if(designview.getTarget() != StyleConstants.DEFAULT_HEADER) {
	 designview.setTarget(StyleConstants.DEFAULT_HEADER);
	 processStateChange(true);
      }
   }

   /**
    * Named element headers come from the keys of the report's header table; with no report the
    * result is null.
    */
   public Enumeration getElements() {
      return (getReport() == null) ? null :
         ((StyleCore) getReport()).getElementHeaders().keys();
   }

   /**
    * Add default items.
    */
   public void addDefaultItems(JPopupMenu menu, ButtonGroup group) {
      // Only Default starts selected, and the shared ButtonGroup keeps at most one of the four
      // items selected.
      JRadioButtonMenuItem radio =
	  new JRadioButtonMenuItem(Catalog.getString("Default"), true);

      radio.addItemListener(new TargetListener(StyleConstants.DEFAULT_HEADER));

      JRadioButtonMenuItem first =
	  new JRadioButtonMenuItem(Catalog.getString("First Page"), false);

      first.addItemListener(new TargetListener(StyleConstants.FIRST_PAGE_HEADER));

      JRadioButtonMenuItem even =
	  new JRadioButtonMenuItem(Catalog.getString("Even Page"), false);

      even.addItemListener(new TargetListener(StyleConstants.EVEN_PAGE_HEADER));

      JRadioButtonMenuItem odd = new JRadioButtonMenuItem(Catalog.getString("Odd Page"),
						    false);

      odd.addItemListener(new TargetListener(StyleConstants.ODD_PAGE_HEADER));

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
      ((StyleCore) getReport()).getElementHeaders().remove(name);
   }

   /**
    * Set up for handling an element header.
    */
   public void setTarget(String name) {
      ReportSheet report = getReport();
      Vector elements = (Vector) ((StyleCore) report).getElementHeaders().get(name);

      // An unknown name gets a new empty vector, stored first so that the table and the override
      // refer to the same list.
      if(elements == null) {
	 elements = new Vector();
	 ((StyleCore) report).getElementHeaders().put(name, elements);
      }

      ((StyleCore) report).setOverrideHeader(elements);
      report.setCurrentHeader(name);
   }

   /**
    * Set up for handling a regular header.
    */
   public void setTarget(int alignment) {
      // Alignment-based headers take their elements straight from the report, not from the element
      // header table.
      ReportSheet report = getReport();

      ((StyleCore) report).setOverrideHeader(report.getElements(alignment));
      report.setCurrentHeader(alignment);
   }

   public void setActive(Component comp) {
      super.setActive(comp);
      // The button stays unselected whenever the view is missing or targets any header other than
      // the default one.
      button.setSelected(designview != null &&
         designview.getTarget() == StyleConstants.DEFAULT_HEADER);
   }

   public boolean isEnabled() {
      return designview != null && !(designview instanceof BeanDesignView);
   }
}
