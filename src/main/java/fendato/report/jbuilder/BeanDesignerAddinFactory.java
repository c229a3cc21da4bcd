package fendato.report.jbuilder;

import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.NodeViewerFactory;
import com.borland.primetime.node.Node;

/**
 * Makes the designer viewer of report beans and report files.
 */
public class BeanDesignerAddinFactory implements NodeViewerFactory {
   public boolean canDisplayNode(Node node) {
      return node instanceof BeanNode || node instanceof StyleReportFileNode;
   }

   /**
    * Make the viewer of a node, null if its report cannot be read.
    */
   public NodeViewer createNodeViewer(Node node) {
      try {
         return new DesignerPaneAddin(node);
      }
      catch(Exception ex) {
         JBuilderError.showErrorMessage(ex.toString());
         return null;
      }
   }
}
