/*
 * Property dialog for area break elements that sets its title and otherwise delegates element
 * loading and validation to PropertyDialog.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.util.Catalog;

class AreaBreakProperty extends PropertyDialog {
   public AreaBreakProperty(DesignView view) {
      super(view);
      setTitle(Catalog.getString("Area Break Properties"));
   }

   public void setElement(ReportElement elem) {
      // Keeps its own reference before the superclass handles the element.
      this.elem = elem;

      super.setElement(elem);
   }

   public boolean populateElement() {
      if(!super.populateElement()) {
         return false;
      }

      return true;
   }
}
