/*
 * Opens a SectionEditDialog for the selected section, owned by the frame found from the event
 * source. isEnabled allows this only when the current element is a SectionElement, and the cast in
 * actionPerformed relies on that.
 */
package fendato.report.design.action;

import fendato.report.SectionElement;
import fendato.report.design.SectionEditDialog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class SectionEditAction extends DesignAction {
   public SectionEditAction() {
      super("Edit", null, 'E');
      setDialog(true);
   }

   public void actionPerformed(ActionEvent e) {
      Frame parent = Common2D.findFrame((Component)e.getSource());
      SectionEditDialog dlg = new SectionEditDialog(parent, designview);
      dlg.setSection((SectionElement)designview.getCurrent());
      Tool.show(dlg);
   }

   public boolean isEnabled() {
      return designview != null && (designview.getCurrent() instanceof SectionElement);
   }
}
