package fendato.report.jbuilder;

import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import fendato.report.ReportSheet;
import fendato.report.design.DesignView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The node of a report file in a project. It is saved with the report of its designer
 * viewer.
 */
public class StyleReportFileNode extends FileNode {
   public static final String TYPE = "Report";

   public StyleReportFileNode(Project project, Node parent, Url url)
      throws DuplicateNodeException
   {
      super(project, parent, url);
   }

   /**
    * Write the report of the node's viewer to the node's file, and mark it saved; a node not
    * opened has nothing to save.
    */
   public void save() throws IOException {
      if(addin != null) {
         try(OutputStream out = new FileOutputStream(getUrl().getFullName())) {
            ReportSheet.write(addin.getReport(), out);
         }

         ((DesignView) addin.getDesignView()).setChanged(false);
      }
   }

   DesignerPaneAddin addin;
}
