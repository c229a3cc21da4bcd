/*
 * Drives one shared designer window from the test thread. Each test opens a new report through the
 * File menu, clicks menu items and tool buttons on the Swing event thread, and then reads the
 * view, report and runtime state that result. Plain clicks go through onEDT, which runs a callable
 * with invokeAndWait. Items that open a file chooser or dialog are clicked with invokeLater
 * instead, so the test thread stays free to poll for the new window with waitFor. The static
 * window and temporary folder are built once in start, and DialogsTest shares them through its
 * static import.
 */
package fendato.report.design;

import fendato.report.PageLayout;
import fendato.report.Position;
import fendato.report.PreviewPane;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.StyleConstants;
import fendato.report.StyleSheet;
import fendato.report.design.action.DesignAction;
import fendato.report.internal.BaseElement;
import fendato.report.internal.FormElementDef;
import fendato.report.internal.ImageElementDef;
import fendato.report.internal.PagesMenu;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.StyleCore;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTextLens;
import fendato.widget.ToggleMenuButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The designer's commands run from its own menu items and tool buttons on a new report.
 */
public class DesignerTest {
   /**
    * Shared by every test here and by DialogsTest. It is built once on the event thread in start
    * and is not disposed anywhere in these tests.
    */
   static Designer designer;
   /**
    * Temporary folder that holds the settings files named in start and every report, PDF or HTML
    * file the tests write.
    */
   static File dir;

   @BeforeClass
   public static void start() throws Exception {
      // Returns at once when the window already exists. This lets DialogsTest.setUp call start
      // too, so both classes reuse one window and one set of properties.
      if(designer != null) {
         return;
      }

      // The properties below point the designer's settings, repository and script library files
      // into the fresh folder. They are set before the Designer is constructed on the event thread
      // a few lines down.
      dir = Files.createTempDirectory("designer").toFile();
      System.setProperty("fendato.report.designer", new File(dir, "designer.properties").
         getPath());
      System.setProperty("fendato.uql.repository", new File(dir, "repository").getPath());
      System.setProperty("fendato.report.lib", new File(dir, "scriptlib.properties").getPath());
      // Construction and setVisible run on the event thread, and invokeAndWait holds the test
      // thread until setVisible has returned.
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            designer = new Designer();
            designer.setVisible(true);
         }
      });
   }

   @Test
   public void viewToggles() throws Exception {
      DesignPane view = newReport();

      // Each item is a toggle. From a new report's state, one click each turns on the grid,
      // snapping, layout editing and horizontal wrapping.
      click(item("View", "Grid"));
      click(item("View", "Snap to Grid"));
      click(item("View", "Layout View"));
      click(item("View", "Horizontal Wrapping"));
      assertTrue(view.isShowGrid() && view.isSnapToGrid() && view.isEditLayout());
      assertTrue(view.getReport().isHorizontalWrap());
      // The grid choice is also stored as the string "true" in the designer's environment
      // properties, not only on the view.
      assertEquals("true", DesignEnv.getProperty("show.grid", null));
      // the layout tool button follows the menu item; layout mode disables inserts
      assertTrue(((AbstractButton) action("LayoutToolAction").getToolbarComponent()).
         isSelected());
      assertFalse(item("Insert", "Heading").isEnabled());
      // A second click on the toggle leaves layout view, and the insert item becomes enabled
      // again.
      click(item("View", "Layout View"));
      assertTrue(item("Insert", "Heading").isEnabled());
   }

   @Test
   public void headerFooterTargets() throws Exception {
      DesignPane view = newReport();
      // Both tool buttons are toggle buttons with a drop-down menu. After the footer click, footer
      // is selected and header is not, so selecting one clears the other.
      ToggleMenuButton header = (ToggleMenuButton) action("HeaderToolAction").
         getToolbarComponent();
      ToggleMenuButton footer = (ToggleMenuButton) action("FooterToolAction").
         getToolbarComponent();

      click(header);
      assertEquals(256, view.getTarget());
      click(footer);
      assertEquals(512, view.getTarget());
      assertTrue(footer.isSelected() && !header.isSelected());
      // The First Page entry of the header button's menu makes the current header the Integer 257,
      // unlike the named header chosen later, which is a String.
      click(find(header.getMenu(), "First Page"));
      assertEquals(Integer.valueOf(257), view.getReport().getCurrentHeader());
      // View > Header moves insertion into the header, so this Newline lands in the first-page
      // header list. View > Body moves it back, and the next Newline goes to the body.
      click(item("View", "Header"));
      click(item("Insert", "Newline"));
      assertEquals(1, view.getReport().getElements(StyleConstants.FIRST_PAGE_HEADER).size());
      click(item("View", "Body"));
      click(item("Insert", "Newline"));
      assertEquals(1, view.getReport().getElements(StyleConstants.BODY).size());

      // a named header added in the target dialog, then chosen from the menu
      click(find(header.getMenu(), "Edit..."));

      // Polls every window until a showing JDialog titled Edit Target appears. The Edit... click
      // has already returned by now, so the dialog has to be found by its title.
      final JDialog dlg = (JDialog) waitFor(new Callable() {
         public Object call() {
            Window[] wins = Window.getWindows();

            for(int i = 0; i < wins.length; i++) {
               if(wins[i].isShowing() && wins[i] instanceof JDialog &&
                  "Edit Target".equals(((JDialog) wins[i]).getTitle()))
               {
                  return wins[i];
               }
            }

            return null;
         }
      });

      // at the button on the screen
      assertEquals(header.getLocationOnScreen(), dlg.getLocation());
      ((JTextField) search(dlg, JTextField.class)).setText("Title");
      // Add registers the name typed into the dialog's first text field. After Close, the header
      // menu offers a Title entry. Choosing it makes the current header the String Title, and
      // Title becomes a key of the report's element header map.
      click(find(dlg.getContentPane(), "Add"));
      click(find(dlg.getContentPane(), "Close"));
      click(find(header.getMenu(), "Title"));
      assertEquals("Title", view.getReport().getCurrentHeader());
      assertTrue(((StyleCore) view.getReport()).getElementHeaders().containsKey("Title"));
   }

   @Test
   public void flowInserts() throws Exception {
      DesignPane view = newReport();
      // Items whose label starts with Image open a file chooser, so choose is used for them; the
      // others are plain clicks. The body ends up in this same order, as the type list checked
      // below shows.
      String[] items = {"Heading", "Form", "Image", "Image Button", "Newline", "Page Break",
                        "Area Break", "Separator"};
      // The designer's bundled image resource, turned into a File so the chooser can select it.
      File image = new File(DesignerTest.class.getResource(DesignPane.IMAGE).toURI());

      for(int i = 0; i < items.length; i++) {
         if(items[i].startsWith("Image")) {
            choose(item("Insert", items[i]), image);
         }
         else {
            click(item("Insert", items[i]));
         }
      }

      // the picture chosen; the area break has a box to select
      assertEquals(image.getPath(), ((ImageElementDef) view.getReport().
         getElements(StyleConstants.BODY).elementAt(2)).getImage().getPath());
      // The eight items are inserted from index 0 in order. So Heading is 0, Image is 2 and Area
      // Break is 6, the element whose box is looked up here.
      assertNotNull(view.getBox((ReportElement) view.getReport().
         getElements(StyleConstants.BODY).elementAt(6)));

      // The Heading tool opens a list of heading levels. Selecting index 2, the third entry,
      // inserts a heading whose text is Heading 3.
      click(tool("Heading"));

      // Returns the first JList found in any showing window.
      final JList list = (JList) waitFor(JList.class);

      onEDT(new Callable() {
         public Object call() {
            list.setSelectedIndex(2);
            return null;
         }
      });

      assertEquals("Heading 3", ((TextElementDef) view.getCurrent()).getText());

      // the size picker of the form tool, released on its last cell
      click(tool("Form"));

      final PagesMenu menu = (PagesMenu) waitFor(PagesMenu.class);

      onEDT(new Callable() {
         public Object call() {
            // The first component of the menu's content pane is the grid of cells. A release two
            // pixels inside its bottom-right corner picks the last cell, which produces the
            // 20-field form with 4 fields per row asserted below.
            Component grid = menu.getContentPane().getComponent(0);

            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0,
               grid.getWidth() - 2, grid.getHeight() - 2, 1, false, MouseEvent.BUTTON1));
            return null;
         }
      });

      // Eight elements come from the Insert menu and the last two from the tools. Type names carry
      // no spaces, so Image Button appears as ImageButton.
      assertEquals("[Heading, Form, Image, ImageButton, Newline, PageBreak, AreaBreak, " +
         "Separator, Heading, Form]", types(view.getReport().getElements(StyleConstants.BODY)));
      assertEquals(20, ((FormElementDef) view.getCurrent()).getForm().getFieldCount());
      assertEquals(4, ((FormElementDef) view.getCurrent()).getFieldPerRow());
   }

   @Test
   public void sectionInserts() throws Exception {
      DesignPane view = newReport();
      // addSection leaves the section selected. Each Section item then adds one element to its
      // first band, and the section is still the current element at the end.
      SectionXElement section = addSection(view);
      String[] items = {"Text", "TextBox", "Table", "Chart", "Image", "Painter", "Separator",
                        "Button...", "CheckBox...", "Choice...", "Radio...", "TextField...",
                        "TextArea...", "Image Button..."};

      // The same bundled image, here for the two image items of the Section menu.
      File image = new File(DesignerTest.class.getResource(DesignPane.IMAGE).toURI());

      for(int i = 0; i < items.length; i++) {
         if(items[i].startsWith("Image")) {
            choose(item("Section", items[i]), image);
         }
         else {
            click(item("Section", items[i]));
         }
      }

      // An empty StyleSheet written to disk gives the Subreport item a report file to choose.
      final File sub = new File(dir, "sub.rpt");

      // try-with-resources closes the stream, so the file is complete before the chooser is used.
      try(java.io.OutputStream out = new java.io.FileOutputStream(sub)) {
         ReportSheet.write(new StyleSheet(), out);
      }

      choose(item("Section", "Subreport..."), sub);
      // The list follows the item order. The labels' trailing dots are dropped, and Radio...
      // yields RadioButton.
      assertEquals("[Text, TextBox, Table, Chart, Image, Painter, Separator, Button, CheckBox, " +
         "Choice, RadioButton, TextField, TextArea, ImageButton, Subreport]",
         types(getBand(section).getElements()));
      assertSame(section, view.getCurrent());
      // the band grew to hold the tallest element, the chart
      assertEquals(view.getBox(getBand(section).getElement(3)).getHeight() / 72,
                   getBand(section).getHeight(), 0.01);
   }

   @Test
   public void drawShape() throws Exception {
      // Cast to StyleDesignView so the test can poll its drawing flag and read the sheet's page
      // layouts.
      final StyleDesignView view = (StyleDesignView) newReport();
      SectionXElement section = addSection(view);

      // Draw Rectangle switches the view into drawing mode. The drawing field is polled so the
      // drag starts only once that mode is on.
      click(item("Section", "Draw Rectangle"));
      waitFor(new Callable() {
         public Object call() {
            return view.drawing ? view : null;
         }
      });
      // Coordinates are in page points, 72 to a unit. A drag from (72, 72) to (144, 108) is one
      // unit across and half a unit down, which gives the Rectangle2D (1, 1, 1, 0.5) asserted
      // below.
      drag(view, 72, 72, 144, 108);

      final StyleSheet sheet = (StyleSheet) view.getReport();
      // Polls until the sheet returns a layout stored under the name Section1.
      PageLayout layout = (PageLayout) waitFor(new Callable() {
         public Object call() {
            return sheet.getPageLayout("Section1");
         }
      });

      assertEquals(new Rectangle2D.Float(1, 1, 1, 0.5f),
                   ((PageLayout.Shape) layout.getShapes().elementAt(0)).getBounds());
      assertTrue(layout.getShapes().elementAt(0) instanceof PageLayout.Rectangle);
   }

   @Test
   public void pasteIntoSection() throws Exception {
      final DesignPane view = newReport();

      // The inserted heading becomes the current element, which the Ctrl+C below copies.
      click(item("Insert", "Heading"));
      onEDT(new Callable() {
         public Object call() {
            // The key event is handed straight to the view's first key listener instead of going
            // through the event queue, so keyboard focus is not needed.
            view.getKeyListeners()[0].keyPressed(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0,
               InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
            return null;
         }
      });

      // The section is added after the copy, so the heading is still what gets pasted by Paste
      // into Section.
      SectionXElement section = addSection(view);

      click(item("Edit", "Paste into Section"));

      Vector band = getBand(section).getElements();

      assertEquals("[Heading]", types(band));
      // The pasted element does not keep the ID Heading1.
      assertNotEquals("Heading1", ((ReportElement) band.elementAt(0)).getID());
   }

   @Test
   public void orderAreas() throws Exception {
      final StyleDesignView view = (StyleDesignView) newReport();

      click(item("Insert", "Separator"));

      // Two areas in units, both spanning x 1 to 4. Area a covers y 1 to 3 and area b covers y 4
      // to 6.
      PageLayout layout = new PageLayout();
      final Rectangle2D a = new Rectangle2D.Float(1, 1, 3, 2), b = new Rectangle2D.Float(1, 4, 3, 2);

      layout.addArea(a);
      layout.addArea(b);
      ((StyleSheet) view.getReport()).setPageLayout(layout, "Separator1");
      // The layout is attached to Separator1, and then layout view and the Order Area tool are
      // turned on.
      click(item("View", "Layout View"));
      click(tool("Order Area"));
      waitFor(new Callable() {
         public Object call() {
            return view.ordered;
         }
      });
      // Each drag starts and ends at one point, so it is a plain press and release. (100, 300)
      // points is about (1.39, 4.17) units, inside b; (100, 100) is about (1.39, 1.39), inside a.
      // Picking b first and then a puts b first.
      drag(view, 100, 300, 100, 300);
      drag(view, 100, 100, 100, 100);

      final Vector areas = layout.getAreas();

      // Polls until b reaches index 0; a must then sit at index 1.
      waitFor(new Callable() {
         public Object call() {
            return areas.elementAt(0) == b ? b : null;
         }
      });
      assertSame(a, areas.elementAt(1));
   }

   @Test
   public void mouseAndFormat() throws Exception {
      DesignPane view = newReport();
      SectionXElement section = addSection(view);

      click(item("Section", "Text"));
      click(item("Section", "Button..."));

      Vector band = getBand(section).getElements();
      final BaseElement text = (BaseElement) band.elementAt(0);
      BaseElement button = (BaseElement) band.elementAt(1);
      // The button's box on the page, in points, before it moves.
      Rectangle2D box = view.getBox(button);

      // moved a little over a grid step with snapping, resized at the handle
      view.setSnapToGrid(true);
      // The press lands 2 points inside the box, and the release is 38 points right and 18 down.
      // With snapping on, the position lands on the grid point (0.5, 0.25).
      drag(view, box.getX() + 2, box.getY() + 2, box.getX() + 40, box.getY() + 20);
      assertEquals(new Position(0.5f, 0.25f), button.getPosition());
      box = view.getBox(button);
      // Drags the bottom-right corner 36 points, half a unit, to the right. The expected width is
      // the old width plus 0.5, rounded to eighths. For example, a 72-point-wide box gives (1 +
      // 0.5) × 8 = 12, so 12 / 8 = 1.5.
      drag(view, box.getMaxX(), box.getMaxY(), box.getMaxX() + 36, box.getMaxY());
      assertEquals(Math.round((box.getWidth() / 72 + 0.5) * 8) / 8.0, button.getSize().width,
                   0.001);

      // Centered first, so the Left item has something to change. The & 7 compares only the low
      // three bits of the alignment.
      button.setAlignment(StyleConstants.H_CENTER);
      // Both band elements, the text and the button, are selected, and with that Align... is
      // enabled.
      view.setSelection(new Vector(band));
      assertTrue(item("Edit", "Align...").isEnabled());
      click(item("Format", "Left"));
      assertEquals(StyleConstants.H_LEFT, button.getAlignment() & 7);

      // Clicked through invokeLater rather than click, so the test thread is not held by the click
      // and can look for the AlignmentDialog.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            item("Edit", "Align...").doClick();
         }
      });

      AlignmentDialog dlg = (AlignmentDialog) waitFor(AlignmentDialog.class);

      // Left alignment moves the button's x to match the text's x, the other element of the
      // selection.
      dlg.leftRB.setSelected(true);
      click(dlg.okB);
      assertEquals(text.getPosition().x, button.getPosition().x, 0.001);

      // One Decrease Indent turns an indent of 100 into 72.
      text.setIndent(100);
      view.setSelection(new Vector(band.subList(0, 1)));
      click(item("Format", "Decrease Indent"));
      assertEquals(72, text.getIndent(), 0);
      click(item("Format", "Justify"));
      assertTrue(((TextElementDef) text).isJustify());
      // the tool button follows the menu item, and clears it
      click(tool("Justify"));
      assertFalse(((TextElementDef) text).isJustify());
   }

   @Test
   public void export() throws Exception {
      newReport();
      click(item("Insert", "Heading"));
      click(item("Insert", "Separator"));

      File pdf = new File(dir, "design.pdf"), html = new File(dir, "design.html");

      choose(item("Export", "PDF..."), pdf);
      choose(item("Export", "HTML..."), html);
      // ISO-8859-1 maps each byte to exactly one char, so the first four bytes can be compared
      // with %PDF.
      assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
      // The exported HTML carries the heading's text, Heading 1.
      assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("Heading 1"));

      // from the preview window, whose pages the commands then export; once the focus is
      // back from the file dialog, the focus goes to it
      waitFor(new Callable() {
         public Object call() {
            // toFront is repeated on each poll until the designer really holds the focus, before
            // Preview is clicked.
            designer.toFront();
            return designer.isFocused() ? designer : null;
         }
      });
      click(item("File", "Preview"));

      // Polls for a showing window, other than the designer, that contains the PreviewPane the
      // runtime reports as active. That window is raised until it is focused, and then the pane is
      // returned.
      final Component pane = (Component) waitFor(new Callable() {
         public Object call() {
            Window[] wins = Window.getWindows();
            Object active = DesignRuntime.getRuntime().getActive();

            for(int i = 0; i < wins.length; i++) {
               if(wins[i] != designer && wins[i].isShowing() &&
                  search(wins[i], PreviewPane.class) == active)
               {
                  wins[i].toFront();

                  if(wins[i].isFocused()) {
                     return active;
                  }
               }
            }

            return null;
         }
      });
      // The pane's frame carries the preview's own menu bar, used for the two exports below.
      JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(pane);

      // While the preview is active, the designer's insert commands are disabled.
      assertFalse(item("Insert", "Heading").isEnabled());
      // This PDF name has no extension. The check further down reads preview.pdf, so the export
      // appends .pdf.
      pdf = new File(dir, "preview");
      html = new File(dir, "preview.html");
      choose(find(frame.getJMenuBar(), "PDF..."), pdf);
      // After the PDF export the preview pane is still the active object, so the HTML command that
      // follows also exports the preview's pages.
      assertSame(pane, DesignRuntime.getRuntime().getActive());
      choose(find(frame.getJMenuBar(), "HTML..."), html);
      assertTrue(new File(dir, "preview.pdf").length() > 0);
      assertTrue(new String(Files.readAllBytes(html.toPath()), "UTF-8").contains("Heading 1"));
      // After the frame is disposed, the runtime's active object is polled until it is a
      // DesignView again.
      frame.dispose();
      waitFor(new Callable() {
         public Object call() {
            return DesignRuntime.getRuntime().getActive() instanceof DesignView ? pane : null;
         }
      });

      // a failed export, here with a folder where the separator's picture goes, closes its file
      File png = dir.listFiles((d, name) -> name.startsWith("Separator"))[0];

      png.delete();
      new File(png, "a").mkdirs();
      html = new File(dir, "failed.html");
      choose(item("Export", "HTML..."), html);
      // The failure shows a JOptionPane, found in any showing window. Its window is disposed so
      // the test can go on.
      SwingUtilities.getWindowAncestor((Component) waitFor(JOptionPane.class)).dispose();

      // Lists the process's open file descriptors under /proc, a Linux path. None of them may
      // resolve to failed.html.
      for(File fd : new File("/proc/self/fd").listFiles()) {
         assertNotEquals(html.getCanonicalPath(), fd.getCanonicalPath());
      }
   }

   @Test
   public void queryBuilder() throws Exception {
      click(item("Tools", "Query Builder"));

      // The runtime holds the builder window. It is hidden again after the check.
      JFrame builder = (JFrame) DesignRuntime.getRuntime().getBuilder();

      assertTrue(builder.isShowing());
      builder.setVisible(false);
   }

   @Test
   public void saveAndOpen() throws Exception {
      DesignPane view = newReport();

      click(item("Insert", "Heading"));
      click(item("Insert", "Separator"));
      // Inserts mark the view changed. Save As writes the file and clears the flag.
      assertTrue(view.isChanged());

      File file = new File(dir, "saved.rpt");

      choose(item("File", "Save As..."), file);
      assertTrue(file.exists() && !view.isChanged());
      // Opening the saved file gives the designer a new view rather than reloading the old one.
      choose(item("File", "Open..."), file);

      ReportSheet read = designer.getView().getReport();

      assertNotSame(view, designer.getView());
      assertEquals("[Heading, Separator]", types(read.getElements(StyleConstants.BODY)));
   }

   /**
    * Open a new report from the File menu.
    */
   static DesignPane newReport() throws Exception {
      // The click runs on the event thread and returns once it is done, so the view read next is
      // the new report's.
      click(item("File", "New Report"));
      return designer.getView();
   }

   /**
    * Put a section in the body of a view and select it.
    */
   static SectionXElement addSection(final DesignPane view) throws Exception {
      // Construction and insertion run inside one onEDT call, which hands the section back to the
      // test thread.
      return (SectionXElement) onEDT(new Callable() {
         public Object call() {
            SectionXElement section = new SectionXElement(view.getReport());

            view.insert(section, false);
            return section;
         }
      });
   }

   static SectionBand getBand(SectionXElement section) {
      // The section's content is read as an array of bands, and the first one is returned. This
      // holds only while the content is such an array.
      return ((SectionBand[]) section.getSection().getSectionContent())[0];
   }

   static DesignAction action(String name) {
      // Looks up an action by its registered name in the runtime, such as LayoutToolAction.
      return DesignRuntime.getRuntime().getAction(name);
   }

   static String types(Vector elems) {
      // Collects each element's type name. Vector.toString then gives the bracketed,
      // comma-separated form the tests compare, such as [Heading, Separator].
      Vector types = new Vector();

      for(int i = 0; i < elems.size(); i++) {
         types.addElement(((ReportElement) elems.elementAt(i)).getType());
      }

      return types.toString();
   }

   /**
    * Find an item of a menu or sub menu of the menu bar.
    */
   static JMenuItem item(String menu, String label) {
      // The menu is found by its text among the menu bar's components, and then the item is found
      // in that menu's popup.
      JMenu found = (JMenu) find(designer.getJMenuBar(), menu);

      return (JMenuItem) find(found.getPopupMenu(), label);
   }

   /**
    * Find a button with a text or tool tip in a container or its sub menus.
    */
   static AbstractButton find(Container comp, String label) {
      // A JMenu keeps its items in its popup rather than as children, so getMenuComponents is used
      // for it. Any other container is searched through its children.
      Component[] comps = comp instanceof JMenu ? ((JMenu) comp).getMenuComponents() :
         comp.getComponents();

      for(int i = 0; i < comps.length; i++) {
         // The text or the tool tip may match, so tool buttons that only have a tip can be found
         // too. The first match in depth-first order wins, and null means there is none.
         if(comps[i] instanceof AbstractButton &&
            (label.equals(((AbstractButton) comps[i]).getText()) ||
             label.equals(((AbstractButton) comps[i]).getToolTipText())))
         {
            return (AbstractButton) comps[i];
         }
         else if(comps[i] instanceof Container) {
            AbstractButton button = find((Container) comps[i], label);

            if(button != null) {
               return button;
            }
         }
      }

      return null;
   }

   static AbstractButton tool(String label) {
      // Tool buttons are found by tip or text anywhere in the window's content pane.
      return find(designer.getContentPane(), label);
   }

   static void click(final AbstractButton button) throws Exception {
      // Fails the test when the button is disabled, instead of clicking it.
      assertTrue(button.isEnabled());
      // Returns only after doClick has returned. Commands that wait on a window of their own are
      // clicked through invokeLater instead, as in choose.
      onEDT(new Callable() {
         public Object call() {
            button.doClick();
            return null;
         }
      });
   }

   /**
    * Click an item that asks for a file and choose one.
    */
   static void choose(final AbstractButton item, final File file) throws Exception {
      // invokeLater lets the click run while this thread waits for the chooser it opens.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            item.doClick();
         }
      });

      final JFileChooser chooser = (JFileChooser) waitFor(JFileChooser.class);

      onEDT(new Callable() {
         public Object call() {
            // Selecting the file and approving it closes the chooser as if the user had picked the
            // file.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
         }
      });
      // An empty invokeAndWait call runs after the events already queued. So the work the command
      // does once the chooser closes has been dispatched before choose returns.
      onEDT(new Callable() {
         public Object call() {
            return null;
         }
      });
   }

   /**
    * Press at a point of the first page and release at another, in page points.
    */
   static void drag(final DesignPane view, final double x1, final double y1, final double x2,
                    final double y2) throws Exception
   {
      onEDT(new Callable() {
         public Object call() {
            // Coordinates are offsets from the top-left of the first page in the view, truncated
            // to whole pixels.
            Rectangle page = view.getPageBounds(0);
            int[] xs = {(int) (page.x + x1), (int) (page.x + x2)};
            int[] ys = {(int) (page.y + y1), (int) (page.y + y2)};
            // Pressed at the first point, then dragged and released at the second. Passing the
            // same point twice gives a press and release with no movement.
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED,
                         MouseEvent.MOUSE_RELEASED};

            for(int i = 0; i < 3; i++) {
               // dispatchEvent delivers each event at once to the view's mouse listeners on the
               // event thread. Button 1 is held down in all three events.
               view.dispatchEvent(new MouseEvent(view, ids[i], System.currentTimeMillis(),
                  InputEvent.BUTTON1_DOWN_MASK, xs[i > 0 ? 1 : 0], ys[i > 0 ? 1 : 0], 1,
                  false, MouseEvent.BUTTON1));
            }

            return null;
         }
      });
   }

   static Object onEDT(final Callable call) throws Exception {
      // A one-element array lets the anonymous Runnable hand its result back to this thread.
      final Object[] result = new Object[1];

      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            try {
               // A checked exception from the callable is wrapped here. invokeAndWait then reports
               // the failure to the test thread as an InvocationTargetException.
               result[0] = call.call();
            }
            catch(Exception ex) {
               throw new RuntimeException(ex);
            }
         }
      });

      return result[0];
   }

   /**
    * Wait for a component of a class in a showing window.
    */
   static Object waitFor(final Class type) throws Exception {
      return waitFor(new Callable() {
         public Object call() {
            Window[] wins = Window.getWindows();

            for(int i = 0; i < wins.length; i++) {
               // Only showing windows are searched, which skips hidden and disposed windows left
               // over from earlier tests.
               Component comp = wins[i].isShowing() ? search(wins[i], type) : null;

               if(comp != null) {
                  return comp;
               }
            }

            return null;
         }
      });
   }

   static Component search(Component comp, Class type) {
      // The component itself counts as a match, so a window of the wanted class is found too.
      if(type.isInstance(comp)) {
         return comp;
      }

      // Searches the children depth-first, and the first match wins.
      Component[] comps = comp instanceof Container ? ((Container) comp).getComponents() :
         new Component[0];

      for(int i = 0; i < comps.length; i++) {
         Component found = search(comps[i], type);

         if(found != null) {
            return found;
         }
      }

      return null;
   }

   /**
    * Wait until a call on the event thread gives something other than null.
    */
   static Object waitFor(Callable call) throws Exception {
      // Makes up to 100 tries, 50 ms apart, which is about five seconds. Each try runs the
      // callable on the event thread.
      for(int i = 0; i < 100; i++) {
         Object result = onEDT(call);

         if(result != null) {
            return result;
         }

         Thread.sleep(50);
      }

      fail("timed out");
      return null;
   }
}
