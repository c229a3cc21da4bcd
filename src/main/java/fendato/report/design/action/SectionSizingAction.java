/*
 * Shows a SizingDialog for the design view, owned by the frame found from the event source.
 * Enabled only while designview.isAlignable() returns true, not tied to any one element type.
 */
package fendato.report.design.action;

import fendato.report.design.SizingDialog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SectionSizingAction extends DesignAction {
   public SectionSizingAction() {
      super("Change Sizes", null, 'S');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      Frame parent = Common2D.findFrame((Component)e.getSource());
      Tool.show(new SizingDialog(parent, designview));
   }

   public boolean isEnabled() {
      return designview != null && designview.isAlignable();
   }
}
