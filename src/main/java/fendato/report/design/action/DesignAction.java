package fendato.report.design.action;

import fendato.report.PreviewPane;
import fendato.report.ReportSheet;
import fendato.report.design.DesignRuntime;
import fendato.report.design.DesignView;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A designer command. The main window makes a menu item or tool button for it and tells it
 * the active view with setActive: a design view, a preview, or null. The command works on
 * that view and says with isEnabled whether it can.
 */
public abstract class DesignAction implements ActionListener {
   /**
    * Create a command.
    * @param label the English label.
    * @param icon the class path of the icon, or null for none.
    * @param mnemonic the mnemonic, a space for none.
    */
   public DesignAction(String label, String icon, char mnemonic) {
      URL url = (icon == null) ? null : DesignAction.class.getResource(icon);

      this.label = label;
      this.icon = (url == null) ? null : new ImageIcon(url);
      this.mnemonic = mnemonic;
   }

   public String getLabel() {
      return label;
   }

   /**
    * Get the icon, null if there is none.
    */
   public Icon getIcon() {
      return icon;
   }

   public char getMnemonic() {
      return mnemonic;
   }

   /**
    * Get the context help id, null for none.
    */
   public String getHelpID() {
      return null;
   }

   /**
    * Mark a command that opens a dialog; its menu label ends with "...".
    */
   public void setDialog(boolean dialog) {
      this.dialog = dialog;
   }

   public boolean isDialog() {
      return dialog;
   }

   /**
    * Get the component that stands for the command on a tool bar, null for a plain button.
    */
   public Component getToolbarComponent() {
      return null;
   }

   /**
    * Set the view the command works on: a DesignView, a PreviewPane, or null.
    */
   public void setActive(Component comp) {
      designview = (comp instanceof DesignView) ? (DesignView) comp : null;
      previewview = (designview == null && comp instanceof PreviewPane) ?
         (PreviewPane) comp : null;
   }

   /**
    * Get the report of the design view, null if there is none.
    */
   public ReportSheet getReport() {
      return designview == null ? null : designview.getReport();
   }

   public boolean isEnabled() {
      return designview != null;
   }

   /**
    * Tell the designer the state this command controls changed, so its toggles and the
    * other commands show it.
    */
   protected void processStateChange(boolean state) {
      DesignRuntime.getRuntime().stateChanged(this, state);
   }

   protected DesignView designview;
   protected PreviewPane previewview;
   private String label;
   private Icon icon;
   private char mnemonic;
   private boolean dialog = false;
}
