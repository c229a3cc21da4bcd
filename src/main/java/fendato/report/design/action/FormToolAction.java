/*
 * Toolbar button that toggles a grid-picker popup for sizing a new form. The menu field holds the
 * open popup: the first click creates and shows it, and a second click disposes it. Choosing a
 * size closes the popup and inserts a form of the chosen rows and columns.
 */
package fendato.report.design.action;

import fendato.report.internal.PagesMenu;
import fendato.report.internal.PagesMenuFactory;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Form tool action.
 *
 */
public class FormToolAction extends DesignAction {
   public FormToolAction() {
      super("Form", "/fendato/report/design/images/form.gif", 'F');
   }

   public String getHelpID() {
     return "popup.button.form";
   }

   public void actionPerformed(ActionEvent evt) {
      Component src = (Component) evt.getSource();
      Frame parent = Common2D.findFrame(src);

      // The picker is built with 5 and 4 passed to the factory. Listeners are attached right after
      // show.
      if(menu == null) {
	 menu = PagesMenuFactory.createPagesMenu(parent, 5, 4,
						 "/fendato/report/design/images/field.gif");
	 menu.show(src);

	 menu.addWindowListener(new WindowAdapter() {
	    public void windowClosed(WindowEvent evt) {
	       // Clearing the field lets the next click build a fresh popup after any close.
	       menu = null;
	    }
	 });

	 menu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
	       ((Window) evt.getSource()).dispose();
	       designview.insertForm(menu.getRows(), menu.getCols(), false);
	    }
	 });
      }
      else {
	 menu.dispose();
	 menu = null;
      }
   }

   PagesMenu menu;

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
