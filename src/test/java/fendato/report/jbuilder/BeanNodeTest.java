/*
 * Tests the report designer plug-in inside the IDE's Project, FileNode and Browser classes. JUnit
 * makes a new instance for each test, so each one gets its own temporary directory, project and
 * Browser. open creates an empty "~" bean file, wraps it in a BeanNode and shows it through a
 * viewer from BeanDesignerAddinFactory. The tests then edit through the viewer's design view, tool
 * bar or menus, save or rename, and read the file back.
 */
package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import fendato.report.ReportSheet;
import fendato.report.StyleSheet;
import fendato.report.internal.TextElementDef;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The plug-in in the stand-in IDE. Without an install key it registers nothing, so the
 * tests make the nodes and viewers themselves, as the IDE would with a key.
 */
public class BeanNodeTest {
   @Test
   public void registersNothingWithoutKey() {
      BeanNode.initOpenTool((byte) 4, (byte) 0);
      assertNull(FileNode.getFileNodeClass("~"));
      assertNull(FileNode.getFileNodeClass("rpt"));
      assertTrue(Browser.getNodeViewerFactories().isEmpty());
   }

   @Test(timeout = 60000)
   public void saveAndRename() throws Exception {
      BeanNode node = open("Invoice");
      DesignerPaneAddin addin = (DesignerPaneAddin) browser.getActiveViewer(node);

      // Adds one text element, so the save writes a non-empty bean that the check at the end can
      // read back.
      addin.getJBDesignView().insertText(false);
      node.save();
      node.rename(new Url(new File(dir, "Total.~")));

      assertEquals("Total", node.getName());
      assertEquals("Total.~", node.getUrl().getName());
      // Renaming moves both the "~" file and its .bean file.
      assertFalse(new File(dir, "Invoice.~").exists() || new File(dir, "Invoice.bean").exists());

      // a bean of the new name exists: the rename fails, with a message, and nothing moves
      new File(dir, "Other.bean").createNewFile();
      // The rename runs later on the event thread because its message dialog blocks the thread
      // that shows it, while this thread polls for the dialog.
      SwingUtilities.invokeLater(() -> node.rename(new Url(new File(dir, "Other.~"))));

      // Every 50 ms, looks for any showing JDialog and disposes it, which lets the rename return;
      // the loop ends after the first dispose. The test's timeout bounds the wait.
      for(JDialog msg = null; msg == null; Thread.sleep(50)) {
         for(Window win : Window.getWindows()) {
            msg = win instanceof JDialog && win.isShowing() ? (JDialog) win : msg;
         }

         if(msg != null) {
            msg.dispose();
         }
      }

      // An empty task queued behind the rename makes sure it has finished before its results are
      // checked.
      SwingUtilities.invokeAndWait(() -> {});
      assertEquals("Total.~", node.getUrl().getName());
      assertTrue(new File(dir, "Total.~").exists() && !new File(dir, "Other.~").exists());

      // A fresh viewer reads the file under its new name, showing the text element was saved.
      ReportSheet report = ((DesignerPaneAddin) new BeanDesignerAddinFactory().
         createNodeViewer(node)).getReport();
      Vector body = report.getElements(0);

      assertEquals(1, body.size());
      assertTrue(body.elementAt(0) instanceof TextElementDef);
   }

   @Test(timeout = 60000)
   public void commandThroughWrapper() throws Exception {
      BeanNode node = open("Lines");
      DesignerPaneAddin addin = (DesignerPaneAddin) browser.getActiveViewer(node);
      AbstractButton button = null;

      // Every tool bar component is expected to be an AbstractButton; the one whose action is
      // named Newline is kept, and each click adds one element.
      for(Component comp : ((JToolBar) bar(addin, 1)).getComponents())
      {
         Action action = ((AbstractButton) comp).getAction();

         if("Newline".equals(action.getValue(Action.NAME))) {
            button = (AbstractButton) comp;
         }
      }

      assertTrue(button.isEnabled());
      button.doClick();
      button.doClick();
      assertEquals(2, addin.getReport().getElements(0).size());
      assertTrue(addin.getJBDesignView().isChanged());

      // the designer's menu commands, Bean Definition among them for a bean
      assertTrue(item(addin, "Report", "Bean Definition").isEnabled());
      // Page Break adds a third element to the body.
      item(addin, "Insert", "Page Break").doClick();
      assertEquals(3, addin.getReport().getElements(0).size());
   }

   @Test(timeout = 60000)
   public void reportFile() throws Exception {
      File file = new File(dir, "Sales.rpt");

      // Writes an empty report first, so the node opens an existing .rpt file.
      try(OutputStream out = new FileOutputStream(file)) {
         ReportSheet.write(new StyleSheet(), out);
      }

      StyleReportFileNode node = new StyleReportFileNode(project, null, new Url(file));
      DesignerPaneAddin addin =
         (DesignerPaneAddin) new BeanDesignerAddinFactory().createNodeViewer(node);

      browser.setActiveNode(node, addin);
      // Bean Definition applies only to bean nodes, so it is disabled for a report file.
      assertFalse(item(addin, "Report", "Bean Definition").isEnabled());
      assertTrue(item(addin, "Report", "Parameters").isEnabled());
      addin.getIDEDesignView().getDesignView().insertText(false);
      node.save();

      try(InputStream in = new FileInputStream(file)) {
         assertEquals(1, ReportSheet.read(in).getElements(0).size());
      }
   }

   /**
    * Get the menu bar (0) or the tool bar (1) of a viewer.
    */
   private static Component bar(DesignerPaneAddin addin, int idx) {
      // Child 1 of the viewer component holds the menu bar at index 0 and the tool bar at index 1.
      return ((Container) addin.getViewerComponent().getComponent(1)).getComponent(idx);
   }

   /**
    * Get an item of a menu of a viewer.
    */
   private static JMenuItem item(DesignerPaneAddin addin, String menu, String label) {
      // Returns the first item whose menu text and label both match, or null when none does.
      JMenuBar bar = (JMenuBar) bar(addin, 0);

      for(int i = 0; i < bar.getMenuCount(); i++) {
         for(int k = 0; k < bar.getMenu(i).getItemCount(); k++) {
            JMenuItem item = bar.getMenu(i).getItem(k);

            if(bar.getMenu(i).getText().equals(menu) && item.getText().equals(label)) {
               return item;
            }
         }
      }

      return null;
   }

   /**
    * Make a bean node in the test project and open it in the active browser.
    */
   private BeanNode open(String name) throws Exception {
      File file = new File(dir, name + ".~");

      // createNewFile does nothing if the file already exists; either way the node's URL points at
      // a real file.
      file.createNewFile();

      BeanNode node = new BeanNode(project, null, new Url(file));

      browser.setActiveNode(node, new BeanDesignerAddinFactory().createNodeViewer(node));
      return node;
   }

   public BeanNodeTest() throws Exception {
      dir = Files.createTempDirectory("beans").toFile();
      project = new Project(new Url(dir));
   }

   private File dir;
   private Project project;
   private Browser browser = new Browser();
}
