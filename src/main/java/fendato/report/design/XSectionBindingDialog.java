package fendato.report.design;

import fendato.report.SectionElement;
import fendato.report.TableLens;
import fendato.report.internal.BaseElement;
import fendato.report.internal.DesignSession;

import java.awt.Frame;

/**
 * Binds the elements of a section bound to a query to the output columns of the query, as
 * the repository has it now.
 */
public class XSectionBindingDialog extends SectionBindingDialog {
   public XSectionBindingDialog(Frame parent, DesignView view) {
      super(parent, view);
   }

   TableLens getData(SectionElement section) throws Exception {
      return ((DesignSession) DesignRuntime.getRuntime().getSessionManager()).
         getQueryMetaData(section.getProperty("query"), ((BaseElement) section).getReport());
   }
}
