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
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer viewer of the IDE: a report bean in a JBDesignView, or a report file in an
 * IDEDesignView, under a menu bar and a tool bar of the designer's commands wrapped as
 * browser actions. The commands that toggle, or in the tool bar those that have their own
 * tool bar component, are left out.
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

      JMenuBar menus = new JMenuBar();
      JPanel north = new JPanel(new BorderLayout());

      for(int i = 0; i < Designer.MENUS.length; i++) {
         JMenu menu = createMenu((String) Designer.MENUS[i][0],
                                 (Object[]) Designer.MENUS[i][1]);

         if(menu.getItemCount() > 0) {
            menus.add(menu);
         }
      }

      north.add(menus, BorderLayout.NORTH);
      north.add(bar, BorderLayout.CENTER);
      panel.add(north, BorderLayout.NORTH);
      update();
      runtime.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            update();
         }
      });
   }

   /**
    * Make a menu of the designer's commands wrapped as browser actions. The commands that
    * toggle, and the designer window's own, are left out.
    */
   private JMenu createMenu(String label, Object[] items) {
      JMenu menu = new JMenu(Catalog.getString(label));

      for(int i = 0; i < items.length; i++) {
         if(items[i] instanceof Object[]) {
            Object[] sub = (Object[]) items[i];
            JMenu submenu = createMenu((String) sub[0], Arrays.copyOfRange(sub, 1, sub.length));

            if(submenu.getItemCount() > 0) {
               menu.add(submenu);
            }

            continue;
         }

         DesignAction action = (items[i] == null || Designer.TOGGLES.contains(items[i])) ?
            null : DesignRuntime.getRuntime().getAction((String) items[i]);

         if(action != null) {
            BrowserActionWrapper wrapper =
               new BrowserActionWrapper(action, BrowserActionWrapper.MENU_ITEM);

            menu.add(wrapper);
            wrappers.addElement(wrapper);
         }
      }

      return menu;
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
