package fendato.report.jbuilder;

import fendato.report.ReportSheet;
import fendato.report.design.BeanDesignView;

/**
 * The design view of a report bean in the IDE. A change marks the bean node's buffer
 * modified, so the IDE saves the bean.
 */
public class JBDesignView extends BeanDesignView {
   public JBDesignView(BeanNode node, ReportSheet report) {
      super(report);
      this.node = node;
   }

   public void setChanged(boolean changed) {
      super.setChanged(changed);

      if(changed && node != null) {
         node.getBuffer().setModified(true);
      }
   }

   private BeanNode node;
}
