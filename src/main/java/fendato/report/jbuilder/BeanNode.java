/*
 * Represents a report bean file as a project node. Its name is the file name minus the last two
 * characters, and it saves or renames the bean through SaveReport using the report held by an
 * attached DesignView. initOpenTool registers this class, StyleReportFileNode and the designer
 * viewer factory. addPane must supply the pane before save or rename is used, and failures from
 * either are shown through JBuilderError messages rather than thrown.
 */
package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import fendato.report.ReportSheet;
import fendato.report.design.DesignView;
import fendato.report.design.Designer;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class BeanNode extends FileNode {
   /**
    * The icon image is loaded relative to the Designer class.
    */
   private static Icon ICON =
      new ImageIcon(Designer.class.getResource("images/reportBean.gif"));

   public static final String TYPE = "ReportBean";

   public BeanNode(Project project, Node parent, Url url)
      throws DuplicateNodeException
   {
      super(project, parent, url);

      // the node name is kept without the file extension
      nameRef = url.getName().substring(0, url.getName().length() - 2);

      Browser.getActiveBrowser();
      // Each construction adds another GlobalBrowserListener to the static browser listeners.
      Browser.addStaticBrowserListener(new GlobalBrowserListener());
   }

   public static void initOpenTool(byte major, byte minor) {
      // Nothing is registered when the install key of the active browser is not valid.
      if(!SRInstallKey.getSRInstallKey(Browser.getActiveBrowser()).
         isValidKey()) {
         return; // return invalid copy
      }

      // Only major version 4 registers the node types and viewer factory; any other version
      // registers nothing.
      if (major == 4) {
         // Files ending in ~ become BeanNode and rpt files become StyleReportFileNode, both shown
         // with the same icon.
         registerFileNodeClass("~", TYPE, BeanNode.class, ICON);
         registerFileNodeClass("rpt", StyleReportFileNode.TYPE, StyleReportFileNode.class, ICON);

         Browser.registerNodeViewerFactory(new BeanDesignerAddinFactory(),true);
      }
   }

   /**
    * save and rename dereference this pane inside their try blocks, so if it was never set the
    * resulting exception is only shown as a message.
    */
   void addPane(DesignView pane) {
      this.pane = pane;
   }

   @Override
   public void save() {
      try {
         report = pane.getReport();

         // The modified flag is cleared only when the bean was saved under the current name.
         if(SaveReport.doSaveBean(nameRef, report)) {
            getBuffer().setModified(false);
         }
         else {
            JBuilderError.showErrorMessage("Error Saving Report Bean");
         }
      }
      catch (Exception e) {
         JBuilderError.showErrorMessage(e.toString());
      }
   }

   @Override
   public void rename(Url url) {
      // Drops the last two characters of the new file name, as the constructor does.
      String newName = url.getName().substring(0, url.getName().length() - 2);

      try {
         report = pane.getReport();

         if(SaveReport.doRenameBean(nameRef, newName)) {
            // nameRef changes only when doRenameBean succeeds; on failure the node keeps its
            // file and url.
            nameRef = newName;
            getBuffer().setModified(true);
         }
         else {
            JBuilderError.showErrorMessage("Error Renaming Report Bean");
            return;
         }

         // Delete the old file
         File file = new File(getUrl().getFullName());
         if(file.exists()) {
            file.delete();
         }

         // Create the new file
         new File(url.getFullName()).createNewFile();
         setUrl(url);
      }
      catch (Exception e) {
         JBuilderError.showErrorMessage(e.toString());
      }
   }

   @Override
   public String getDisplayName() {
      return nameRef;
   }

   @Override
   public String getName() {
      return nameRef;
   }

   @Override
   public Icon getDisplayIcon() {
      return ICON;
   }

   /**
    * Last report read from the pane by save or rename.
    */
   private ReportSheet report;
   private String nameRef;
   private DesignView pane;
}
