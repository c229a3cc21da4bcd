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
   public SummaryListener(BaseElement elem, SectionXElement band, SummaryAttr attr,
			  DesignPane frame)
   {
      this.current = elem;
      this.bandE = band;
      this.attr = attr;
      this.frame = frame;
   }

   /**
    * Put up the summary function dialog.
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      // The dialog fires this only after the formula is stored. It then repaints the element and
      // its band and marks the design as changed.
      ActionListener sec = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	       frame.reprint(current);
	       frame.reprint(bandE);
	       frame.setChanged(true);
	    }
	 };

      // Passing true sets the formula pane's required flag.
      JDialog dlg = new SummaryFunctionDialog(
	 Common2D.findFrame(frame), current, bandE, attr, true, sec);
      Tool.show(dlg);
   }

   DesignPane frame;
   BaseElement current;
   SectionXElement bandE;
   SummaryAttr attr;
}
