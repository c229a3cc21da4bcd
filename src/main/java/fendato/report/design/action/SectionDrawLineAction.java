/*
 * Asks the design view to draw a PageLayout.Line, passing true. drawShape runs on a new
 * GroupedThread, so actionPerformed returns without waiting. Enabled whenever a SectionXElement is
 * selected, even in layout-editing mode.
 */
package fendato.report.design.action;

import fendato.report.PageLayout;
import fendato.report.internal.SectionXElement;
import fendato.util.GroupedThread;

import java.awt.event.ActionEvent;

public class SectionDrawLineAction extends DesignAction {
   public SectionDrawLineAction() {
      super("Draw Line", "/fendato/report/design/images/line.gif", 'L');
   }

   public String getHelpID() { return "popup.button.line"; }

   public void actionPerformed(ActionEvent e) {
      (new GroupedThread () {
		 public void run() {
		    designview.drawShape(new PageLayout.Line(), true);
		 }}
       ).start();
   }

   public boolean isEnabled() {
      return designview != null &&
	 (designview.getCurrent() instanceof SectionXElement);
   }
}
