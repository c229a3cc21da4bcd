package fendato.report.design;

import fendato.report.internal.SectionXElement;
import fendato.util.Catalog;
import fendato.util.Tool;

/**
 * Generates the fields of a section that is not bound to a query, such as one bound to a
 * data model, with the generation options of the section.
 */
public class SectionGenDialog extends SectionOptionDialog {
   /**
    * Ask for the options and generate the fields of a section.
    * @throws Exception if the section has no data to generate fields for.
    */
   public static void show(DesignView view, SectionXElement section) throws Exception {
      if(section.getRootTable() == null) {
         throw new Exception(Catalog.getString("The section has no data."));
      }

      SectionGenDialog dlg = new SectionGenDialog(view, section);

      dlg.setTitle(Catalog.getString("Generate Fields"));
      Tool.show(dlg);
   }

   SectionGenDialog(DesignView view, SectionXElement section) {
      super(section, view);
   }
}
