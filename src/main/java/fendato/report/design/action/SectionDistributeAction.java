/*
 * Shows a DistributeDialog for the design view, owned by the frame found from the event source.
 * Enabled only while designview.isDistributable() returns true.
 */
package fendato.report.design.action;

import fendato.report.design.DistributeDialog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SectionDistributeAction extends DesignAction {
   public SectionDistributeAction() {
      super("Distribute", null, 'D');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      Frame parent = Common2D.findFrame((Component) e.getSource());
	 
      Tool.show(new DistributeDialog(parent, designview));
   }

   public boolean isEnabled() {
      return designview != null && designview.isDistributable();
   }
}
