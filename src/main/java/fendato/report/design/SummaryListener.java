package fendato.report.design;

import fendato.report.internal.BaseElement;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.SummaryAttr;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class SummaryListener implements ActionListener
{
   /**
    * Constructor.
    */
   public SummaryListener(BaseElement elem, SectionXElement section, SummaryAttr attr,
			  DesignPane pane)
   {
      this.current = elem;
      this.section = section;
      this.attr = attr;
      this.pane = pane;
   }

   /**
    * Put up the summary function dialog.
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // The dialog fires this only after the formula is stored. It then repaints the element and
      // its section and marks the design as changed.
      ActionListener listener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	       pane.reprint(current);
	       pane.reprint(section);
	       pane.setChanged(true);
	    }
	 };

      // Passing true sets the formula pane's required flag.
      JDialog dlg = new SummaryFunctionDialog(
	 Common2D.findFrame(pane), current, section, attr, true, listener);
      Tool.show(dlg);
   }

   DesignPane pane;
   BaseElement current;
   SectionXElement section;
   SummaryAttr attr;
}
