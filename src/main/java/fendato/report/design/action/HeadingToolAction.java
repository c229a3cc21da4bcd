/*
 * Toolbar button that toggles a popup list of heading levels. The menu field holds the open popup:
 * one click opens it, the next disposes it, and picking an entry closes it and inserts a heading
 * of that level.
 */
package fendato.report.design.action;

import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JList;

public class HeadingToolAction extends DesignAction {
   public HeadingToolAction() {
      super("Heading", "/fendato/report/design/images/heading.gif", 'H');
   }

   public String getHelpID() {
     return "popup.button.heading";
   }

   public void actionPerformed(ActionEvent e) {
      Component src = (Component) e.getSource();
      Frame parent = Common2D.findFrame(src);

      if(menu == null) {
	 final JList list = new JList(levelstrs);
	 // Seven visible rows for six entries leave one row spare.
	 list.setVisibleRowCount(levelstrs.length + 1);
	 menu = ListMenuFactory.createListMenu(parent, list);
	 menu.show(src);

	 menu.addWindowListener(new WindowAdapter() {
	    public void windowClosed(WindowEvent e) {
	       menu = null;
	    }
	 });

	 menu.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
               ((Window) e.getSource()).dispose();
	       // The list index is shifted by one, so " 1 " at index 0 gives level 1; with no
	       // selection the index is -1 and 0 is passed.
	       designview.insertHeading(list.getSelectedIndex() + 1, false);
	    }
	 });
      }
      else {
	 menu.dispose();
	 menu = null;
      }
   }

   ListMenu menu = null;
   String[] levelstrs = {" 1 ", " 2 ", " 3 ", " 4 ", " 5 ", " 6 "};

   public boolean isEnabled() {
      return designview != null && !designview.isEditLayout();
   }
}
