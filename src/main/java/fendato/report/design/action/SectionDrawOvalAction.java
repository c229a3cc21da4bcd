/*
 * Asks the design view to draw a PageLayout.Oval on a new GroupedThread, so the event handler does
 * not wait for drawShape. Enabled for any selected SectionXElement, and layout mode is not
 * checked.
 */
package fendato.report.design.action;

import fendato.report.PageLayout;
import fendato.report.internal.SectionXElement;
import fendato.util.GroupedThread;

import java.awt.event.ActionEvent;

public class SectionDrawOvalAction extends DesignAction {
   public SectionDrawOvalAction() {
      super("Draw Oval", "/fendato/report/design/images/oval.gif", 'O');
   }

   public String getHelpID() { return "popup.button.oval"; }

   public void actionPerformed(ActionEvent e) {
      (new GroupedThread () {
	 public void run() {
	    designview.drawShape(new PageLayout.Oval(), true);
	 }}
       ).start();
   }

   public boolean isEnabled() {
      return designview != null && designview.getCurrent() instanceof SectionXElement;
   }
}
