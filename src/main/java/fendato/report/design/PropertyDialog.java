/*
 * A modal dialog whose tabbed folder edits a report element. getDialog picks AreaBreakProperty for
 * area breaks and this class otherwise, then loads the element. setElement copies the element's
 * values into the fields, and OK calls populateElement, which a subclass may override. Only when
 * populateElement returns true is the element passed to the view's reprint, the view marked
 * changed, the single listener told and the dialog disposed. Cancel disposes without writing.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.internal.AreaBreakElementDef;
import fendato.report.internal.BaseElement;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;
import fendato.widget.ColorComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The property dialog of a report element: a tab of the properties every element has and
 * a tab of its hyperlink, before the tabs a subclass adds for its kind. OK writes the
 * properties into the element and lays the report out again.
 */
public class PropertyDialog extends JDialog {
   /**
    * Get the property dialog of an element's kind, showing the element.
    */
   public static PropertyDialog getDialog(DesignView view, ReportElement elem) {
      PropertyDialog dlg = (elem instanceof AreaBreakElementDef) ?
         new AreaBreakProperty(view) : new PropertyDialog(view);

      dlg.setElement(elem);
      return dlg;
   }

   public PropertyDialog(DesignView view) {
      // The view is cast to Component to find its owning frame, so any DesignView given here must
      // also be a Component.
      super(Common2D.findFrame((Component) view));
      this.view = view;
      setModal(true);
      setTitle(Catalog.getString("Properties"));
      getContentPane().add(folder, BorderLayout.CENTER);

      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // On false the dialog stays open with the user's input, so it can be corrected.
            if(populateElement()) {
               PropertyDialog.this.view.reprint(elem);
               PropertyDialog.this.view.setChanged(true);

               // There is at most one listener, the last set through setActionListener.
               if(listener != null) {
                  listener.actionPerformed(new ActionEvent(PropertyDialog.this,
                     ActionEvent.ACTION_PERFORMED, "OK"));
               }

               dispose();
            }
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
      general.add(Catalog.getString("Element"), new Object[][] {
         {Catalog.getString("ID") + ":", idTF},
         {Catalog.getString("Font") + ":", fontCV},
         {Catalog.getString("Foreground") + ":", foregroundCB},
         {Catalog.getString("Background") + ":", backgroundCB},
         {visibleCB}});
   }

   /**
    * Show an element; null for none, when a subclass edits something else.
    */
   public void setElement(ReportElement elem) {
      this.elem = elem;

      // Only a BaseElement fills the general and hyperlink tabs. Null or any other element leaves
      // the fields and tabs as they were.
      if(elem instanceof BaseElement) {
         BaseElement base = (BaseElement) elem;

         // The tabs are inserted once, at positions 0 and 1, ahead of any tab a subclass added.
         // Showing another element therefore does not add them again.
         if(folder.indexOfComponent(general) < 0) {
            folder.insertTab(Catalog.getString("General"), null, general, null, 0);
            folder.insertTab(Catalog.getString("Hyperlink"), null, linkPane, null, 1);
            folder.setSelectedIndex(0);
         }

         idTF.setText(base.getID());
         fontCV.setDisplayFont(base.getFont());
         foregroundCB.setSelectedColor(base.getForeground());
         backgroundCB.setSelectedColor(base.getBackground());
         visibleCB.setSelected(base.isVisible());
         linkPane.setHyperlink(base.getHyperlink());
      }
   }

   /**
    * Write the properties into the element.
    * @return false if a value is wrong; the dialog stays open.
    */
   public boolean populateElement() {
      // An element without the common properties has nothing here to write, so it returns true.
      if(!(elem instanceof BaseElement)) {
         return true;
      }

      BaseElement base = (BaseElement) elem;
      String id = idTF.getText().trim();
      // The lookup lets an element keep its own ID: an ID found on this same element passes. An
      // empty ID, or one held by another element, is refused before anything is written.
      ReportElement other = base.getReport().getElement(id);

      if(id.length() == 0 || other != null && other != elem) {
         JOptionPane.showMessageDialog(this, Catalog.getString("The ID is empty or used " +
            "by another element") + ": " + id);
         return false;
      }

      base.setID(id);
      // The font may be null when the canvas shows none.
      base.setFont(fontCV.getDisplayFont());
      base.setForeground(foregroundCB.getSelectedColor());
      base.setBackground(backgroundCB.getSelectedColor());
      base.setVisible(visibleCB.isSelected());
      // An empty link field yields null, clearing the element's hyperlink.
      base.setHyperlink(linkPane.getHyperlink());
      return true;
   }

   /**
    * Set the listener told after OK wrote the properties.
    */
   public void setActionListener(ActionListener listener) {
      this.listener = listener;
   }

   protected ReportElement elem;
   protected JTabbedPane folder = new JTabbedPane();
   private DesignView view;
   private ActionListener listener;
   private Property2Panel general = new Property2Panel();
   private LinkPane linkPane = new LinkPane();
   private JTextField idTF = new JTextField2(15);
   private FontCanvas fontCV = new FontCanvas();
   private ColorComboBox foregroundCB = new ColorComboBox();
   private ColorComboBox backgroundCB = new ColorComboBox();
   private JCheckBox visibleCB = new JCheckBox(Catalog.getString("Visible"));
}
