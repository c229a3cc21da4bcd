/*
 * Asks the design view to draw a PageLayout.Rectangle, passing true. drawShape runs on a separate
 * GroupedThread, so actionPerformed returns at once. Enabled whenever a SectionXElement is
 * current, and layout-editing mode is not checked.
 */
package fendato.report.design.action;

import fendato.report.PageLayout;
import fendato.report.internal.SectionXElement;
import fendato.util.GroupedThread;

import java.awt.event.ActionEvent;

public class SectionDrawRectangleAction extends DesignAction {
   public SectionDrawRectangleAction() {
      super("Draw Rectangle", "/fendato/report/design/images/rectangle.gif", 'R');
   }

   public String getHelpID() { return "popup.button.rectangle"; }

   public void actionPerformed(ActionEvent e) {
      (new GroupedThread() {
	 public void run() {
	    designview.drawShape(new PageLayout.Rectangle(), true);
	 }}
       ).start();
   }

   public boolean isEnabled() {
      return designview != null && designview.getCurrent() instanceof SectionXElement;
   }
}
