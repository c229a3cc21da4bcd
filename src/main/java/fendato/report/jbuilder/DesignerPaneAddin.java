package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.Node;

import fendato.report.ReportSheet;
import fendato.report.design.DesignRuntime;
import fendato.report.design.Designer;
import fendato.report.design.DesignView;
import fendato.report.design.action.DesignAction;
import fendato.report.design.ide.IDEDesignView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer viewer of the IDE: a report bean in a JBDesignView, or a report file in an
 * IDEDesignView, under a tool bar of the designer's commands wrapped as browser actions.
 * The commands that toggle or have their own tool bar component are left out.
 */
public class DesignerPaneAddin implements NodeViewer {
   /**
    * Open a node: a bean's report is read from the bean store, a report file's from the file.
    */
   public DesignerPaneAddin(Node node) throws IOException {
      if(node instanceof BeanNode) {
         jbView = new JBDesignView((BeanNode) node,
            SaveReport.readBean(node.getProject(), node.getName()));
         ((BeanNode) node).addPane(jbView);
         panel.add(new JScrollPane(jbView), BorderLayout.CENTER);
      }
      else {
         final StyleReportFileNode file = (StyleReportFileNode) node;

         try(InputStream in = new FileInputStream(file.getUrl().getFullName())) {
            ideView = new IDEDesignView(ReportSheet.read(in));
         }

         file.addin = this;
         getDesignView().addPropertyChangeListener("changed", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
               file.getBuffer().setModified(Boolean.TRUE.equals(evt.getNewValue()));
            }
         });
         panel.add(ideView, BorderLayout.CENTER);
      }

      final DesignRuntime runtime = DesignRuntime.getRuntime();
      JToolBar bar = new JToolBar();

      for(int i = 0; i < Designer.TOOLS.length; i++) {
         for(int j = 0; j < Designer.TOOLS[i].length; j++) {
            DesignAction action = runtime.getAction(Designer.TOOLS[i][j]);

            if(action != null && action.getIcon() != null &&
               action.getToolbarComponent() == null &&
               !Designer.TOGGLES.contains(Designer.TOOLS[i][j]))
            {
               BrowserActionWrapper wrapper =
                  new BrowserActionWrapper(action, BrowserActionWrapper.TOOLBAR_ITEM);

               bar.add(wrapper);
               wrappers.addElement(wrapper);
            }
         }
      }

      panel.add(bar, BorderLayout.NORTH);
      update();
      runtime.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            update();
         }
      });
   }

   public JComponent getViewerComponent() {
      return panel;
   }

   public JBDesignView getJBDesignView() {
      return jbView;
   }

   public IDEDesignView getIDEDesignView() {
      return ideView;
   }

   /**
    * Get the design view the commands work on.
    */
   public Component getDesignView() {
      return (Component) ((jbView != null) ? jbView : ideView.getDesignView());
   }

   public ReportSheet getReport() {
      return ((DesignView) getDesignView()).getReport();
   }

   /**
    * Enable the wrapped commands as they allow in the active browser.
    */
   private void update() {
      Browser browser = Browser.getActiveBrowser();

      for(int i = 0; browser != null && i < wrappers.size(); i++) {
         ((BrowserActionWrapper) wrappers.elementAt(i)).update(browser);
      }
   }

   private JPanel panel = new JPanel(new BorderLayout());
   private JBDesignView jbView;
   private IDEDesignView ideView;
   private Vector wrappers = new Vector();
}
