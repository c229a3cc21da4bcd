/*
 * Opens the designer's dialogs from its menus or from a view's element menu, fills them in through
 * Gui steps, and checks the report, filter and runtime state they leave behind. setUp reuses
 * DesignerTest's shared window and static helpers. It also creates an in-memory H2 table of three
 * sales rows and registers a data source and two queries over it, so the binding dialogs list real
 * columns. Each test sets up its steps before the click that opens the first dialog and calls
 * check after it. The helpers at the end build bound sections and tables and click items of a
 * view's element menu.
 */
package fendato.report.design;

import fendato.report.LibManager;
import fendato.report.SectionBand;
import fendato.report.SectionLens;
import fendato.report.StyleConstants;
import fendato.report.TabularSheet;
import fendato.report.filter.SortOrder;
import fendato.report.internal.BaseElement;
import fendato.report.internal.ChartXElement;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.DesignSession;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.MetaImage;
import fendato.report.internal.ReportLog;
import fendato.report.internal.RunningTotalElementDef;
import fendato.report.internal.SectionUtil;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.StyleCore;
import fendato.report.internal.TableXElement;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.DefaultTextLens;
import fendato.uql.Condition;
import fendato.uql.Gui;
import fendato.uql.XFactory;
import fendato.uql.XDataSelection;
import fendato.uql.XRepository;
import fendato.uql.erm.XAttribute;
import fendato.uql.erm.XDataModel;
import fendato.uql.erm.XEntity;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.UniformSQL;
import fendato.uql.schema.UserVariable;
import fendato.uql.util.gui.XNodeTree;
import fendato.util.internal.NumField;
import fendato.widget.STree;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static fendato.report.design.DesignerTest.*;
import static org.junit.Assert.*;

/**
 * The designer's dialogs, opened from its menus and from the element menu of the design
 * view, on reports bound to queries of an H2 database.
 */
public class DialogsTest {
   @BeforeClass
   public static void setUp() throws Exception {
      // Builds the designer, or reuses it when DesignerTest ran first, along with its temporary
      // repository path.
      DesignerTest.start();
      // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive until the JVM ends, rather than
      // only while this connection is open.
      db = DriverManager.getConnection("jdbc:h2:mem:dialogs;DB_CLOSE_DELAY=-1");
      db.createStatement().execute("create table sales(region varchar(10), amount int)");
      // Three rows: East 10, West 5 and East 20. Ordered by amount, they come back as West 5, East
      // 10, East 20.
      db.createStatement().execute(
         "insert into sales values('East', 10), ('West', 5), ('East', 20)");

      XRepository rep = XFactory.getRepository();
      JDBCDataSource xds = new JDBCDataSource();

      xds.setName("dlgdb");
      xds.setDriver("org.h2.Driver");
      // The URL names the same in-memory database, dialogs, so the queries below read this table.
      xds.setURL("jdbc:h2:mem:dialogs");
      rep.updateDataSource(xds, null);

      // dlgsales returns every row. dlgbig filters on the integer variable least, so with least
      // set to 7 it returns the rows with 10 and 20.
      String[][] queries = {{"dlgsales", "select region, amount from sales order by amount"},
         {"dlgbig", "select region, amount from sales where amount > $(least)"}};
      UserVariable least = new UserVariable("least");

      least.setType("integer");

      for(int i = 0; i < queries.length; i++) {
         UniformSQL sql = new UniformSQL();
         JDBCQuery query = new JDBCQuery();

         // Both queries are given the least variable, although only dlgbig's SQL refers to it.
         query.setParameters(new UserVariable[] {least});
         sql.setSQLString(queries[i][1]);
         query.setName(queries[i][0]);
         query.setDataSource(xds);
         query.setSQL(sql);
         rep.updateQuery(query, null);
      }
   }

   @Test
   public void wizardBindsSection() throws Throwable {
      DesignPane view = newReport();
      // The step ticks dlgdb/dlgsales in the data tree and presses Finish in the wizard that
      // Insert > Section Wizard... opens.
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         Gui.find((Container) w, STree.class, 0).setSelected("dlgdb/dlgsales", true);
         Gui.click((Container) w, "Finish");
      });

      click(item("Insert", "Section Wizard..."));
      gui.check();

      // The wizard inserts the section as the first body element and records the query in its
      // query property. H2 reports unquoted column names in upper case, which is why the bindings
      // read REGION and AMOUNT.
      SectionXElement section = (SectionXElement) view.getReport().
         getElements(StyleConstants.BODY).elementAt(0);

      assertEquals("dlgsales", section.getProperty("query"));
      assertEquals("[REGION, AMOUNT]", bindings(getBand(section)));
   }

   /**
    * A section bound through the wizard to a query with a parameter gets the rows of the
    * parameter's default; Report > Parameters offers its choices, and the one chosen
    * reloads the section.
    */
   @Test
   public void parameterDefaultsAndChoices() throws Throwable {
      UniformSQL sql = new UniformSQL();
      JDBCQuery query = new JDBCQuery();
      UserVariable region = new UserVariable("region");

      // West is the default the section loads first. The two choices fill the Parameters combo.
      region.setValue("West");
      region.setChoices(new Object[][] {{"East", ""}, {"West", ""}});
      sql.setSQLString("select region, amount from sales where region = $(region)");
      query.setName("dlgregion");
      query.setDataSource(XFactory.getRepository().getDataSource("dlgdb"));
      query.setSQL(sql);
      query.setParameters(new UserVariable[] {region});
      XFactory.getRepository().updateQuery(query, null);

      DesignPane view = newReport();
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         Gui.find((Container) w, STree.class, 0).setSelected("dlgdb/dlgregion", true);
         Gui.click((Container) w, "Finish");
      });

      click(item("Insert", "Section Wizard..."));
      gui.check();
      // These steps are prepared after the wizard's check and before Report > Parameters..., the
      // click that shows their dialog.
      gui = Gui.steps("Parameters", (Consumer<Window>) w -> {
         JComboBox combo = Gui.find((Container) w, JComboBox.class, 0);

         assertEquals("West", combo.getSelectedItem());
         combo.setSelectedItem("East");
         Gui.click((Container) w, "OK");
      });

      SectionXElement section = (SectionXElement) view.getReport().
         getElements(StyleConstants.BODY).elementAt(0);

      // The row counts are one above the matching sales rows. West has one row, giving 2, and East
      // has two, giving 3.
      assertEquals(2, section.getTable().getRowCount());
      click(item("Report", "Parameters..."));
      gui.check();
      assertEquals(3, section.getTable().getRowCount());
   }

   @Test
   public void sectionEditBands() throws Throwable {
      DesignPane view = newReport();
      SectionXElement section = addSection(view);
      // The lens is read before the dialog opens, and the step's asserts check it while the dialog
      // is still up.
      SectionLens lens = section.getSection();

      section.setTable(new DefaultTableLens(2, 2));

      Gui gui = Gui.steps("Edit Section", (Consumer<Window>) w -> {
         // Rows of the section tree select the section's parts. Insert Band at row 1 adds a second
         // header band, Delete Band at row 2 removes it, and Insert Group at row 2 nests the
         // content as a SectionLens.
         JTree tree = Gui.find((Container) w, SectionTree.class, 0);

         tree.setSelectionRow(1);
         Gui.click((Container) w, "Insert Band");
         assertEquals(2, lens.getSectionHeader().length);
         tree.setSelectionRow(2);
         Gui.click((Container) w, "Delete Band");
         assertEquals(1, lens.getSectionHeader().length);
         tree.setSelectionRow(2);
         Gui.click((Container) w, "Insert Group");
         Gui.click((Container) w, "Close");
      });

      click(item("Section", "Edit..."));
      gui.check();
      assertTrue(lens.getSectionContent() instanceof SectionLens);
      assertTrue(view.isChanged());
   }

   @Test
   public void dataFieldAndBinding() throws Throwable {
      DesignPane view = newReport();
      // A section bound to dlgsales, with fields generated for it.
      SectionXElement section = sectionOn(view, null);
      // The steps are listed in the order their dialogs appear. Data Field adds a field bound to
      // AMOUNT. The first Binding... rebinds the last row of its table to REGION. The second
      // Binding..., with only the field selected, lists a single row and binds it back to AMOUNT.
      Gui gui = Gui.steps("Data Field", (Consumer<Window>) w -> {
         Gui.find((Container) w, JList.class, 0).setSelectedValue("AMOUNT", false);
         Gui.click((Container) w, "OK");
      }, "Section Binding", (Consumer<Window>) w -> {
         JTable table = Gui.find((Container) w, JTable.class, 0);

         table.setValueAt("REGION", table.getRowCount() - 1, 1);
         Gui.click((Container) w, "OK");
         // Checked inside the step, right after OK, because the next Binding... sets the field
         // back to AMOUNT.
         assertEquals("REGION", field(section).getProperty(SectionBand.BINDING));
      }, "Section Binding", (Consumer<Window>) w -> {
         JTable table = Gui.find((Container) w, JTable.class, 0);

         assertEquals(1, table.getRowCount());
         table.setValueAt("AMOUNT", 0, 1);
         Gui.click((Container) w, "OK");
      });

      click(item("Section", "Data Field..."));

      // The new field is the last element of the band.
      BaseElement field = field(section);

      assertEquals("AMOUNT", field.getProperty(SectionBand.BINDING));
      click(item("Section", "Binding..."));
      // With only the new field selected, the next Binding dialog shows just that field's row.
      view.setSelection(new Vector(Arrays.asList(field)));
      click(item("Section", "Binding..."));
      gui.check();
      assertEquals("AMOUNT", field.getProperty(SectionBand.BINDING));
   }

   @Test
   public void generateFields() throws Throwable {
      DesignPane view = newReport();
      SectionXElement section = addSection(view);
      Gui gui = Gui.steps("Generate Fields", (Consumer<Window>) w ->
                          Gui.click((Container) w, "OK"));

      // A table whose one column holds NAME and then Ann. Generate Fields binds one field, to
      // NAME.
      section.setTable(new DefaultTableLens(new Object[][] {{"NAME"}, {"Ann"}}));
      click(item("Section", "Generate Fields..."));
      gui.check();
      assertEquals("[NAME]", bindings(getBand(section)));
   }

   @Test
   public void pageSetup() throws Throwable {
      DesignPane view = newReport();
      // The first combo picks the paper, the second the orientation, and the first number field
      // the margin in units. On the second tab, all stops are cleared and one is set at 100.
      Gui gui = Gui.steps("Page Setup", (Consumer<Window>) w -> {
         Gui.find((Container) w, JComboBox.class, 0).setSelectedItem("A4");
         Gui.find((Container) w, JComboBox.class, 1).setSelectedItem("Landscape");
         Gui.find((Container) w, NumField.class, 0).setText("0.5");
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(1);
         Gui.click((Container) w, "Clear All");
         Gui.find((Container) w, NumField.class, 0).setText("100");
         Gui.click((Container) w, "Set");
         Gui.click((Container) w, "OK");
      });

      click(item("File", "Page Setup..."));
      gui.check();
      assertArrayEquals(new double[] {100}, view.getReport().getCurrentTabStops(), 0);
      assertEquals(StyleConstants.PAPER_A4, view.getReport().getPaper());
      // A 0.5-unit margin is 0.5 × 72 = 36 points at the top. A4 turned to landscape measures 842
      // by 595 points.
      assertEquals(36, view.getReport().getMargin().top);
      assertEquals(new java.awt.Dimension(842, 595), view.getPage(0).getPageDimension());
   }

   @Test
   public void localization() throws Throwable {
      DesignPane view = newReport();

      click(item("Insert", "Heading"));
      // The changed flag is cleared after the insert, so the check at the end shows that the
      // dialog itself marked the report changed.
      view.setChanged(false);

      Gui gui = Gui.steps("Localization", (Consumer<Window>) w -> {
         JTree tree = Gui.find((Container) w, JTree.class, 0);
         TreeModel model = tree.getModel();

         assertFalse(tree.isRootVisible());
         // The tree's root is hidden. Its third child is taken, and that child's first node is
         // selected. The key set for that node is then read back from the view's current element.
         Object page = model.getChild(model.getRoot(), 2);

         tree.setSelectionPath(new TreePath(new Object[] {model.getRoot(), page,
            model.getChild(page, 0)}));
         Gui.find((Container) w, JTextField.class, 0).setText("title.key");
         Gui.click((Container) w, "Set");
         Gui.click((Container) w, "Close");
      });

      click(item("Report", "Localization..."));
      gui.check();
      assertEquals("title.key", view.getCurrent().getProperty(LocalizationDialog.TEXT_ID));
      assertTrue(view.isChanged());
   }

   @Test
   public void scriptLibrary() throws Throwable {
      // New leads to the Input step, which names the script twice, and to the editor step titled
      // twice. The list selection and comment check in this step read the saved entry.
      Gui gui = Gui.steps("Script Library", (Consumer<Window>) w -> {
         Gui.click((Container) w, "New");
         Gui.find((Container) w, JList.class, 0).setSelectedValue("twice", false);
         assertEquals("Doubles a value", Gui.find((Container) w, JTextArea.class, 0).getText());
         Gui.click((Container) w, "Close");
      }, "Input", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("twice");
         Gui.click((Container) w, "OK");
      }, "twice", (Consumer<Window>) w -> {
         JSTree tree = Gui.find((Container) w, JSTree.class, 1);
         JTextArea text = Gui.find((Container) w, JTextArea.class, 0);

         // The script's first line is a comment, which becomes the library entry's comment. The
         // expression has a gap before the semicolon, where the insertion goes.
         Gui.find((Container) w, JSTextArea.class, 0).setText(
            "// Doubles a value\nfunction twice(x) { return x * ; }");
         // indexOf(" ;") + 1 places the caret between that space and the semicolon.
         text.setCaretPosition(text.getText().indexOf(" ;") + 1);
         // Row 2, shown once row 1 is expanded, gets a press with click count 2. That inserts its
         // text at the caret, giving x * Math.abs() in the saved script.
         tree.expandRow(1);
         tree.setSelectionRow(2);
         tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0,
            tree.getRowBounds(2).x + 2, tree.getRowBounds(2).y + 2, 2, false,
            MouseEvent.BUTTON1));
         Gui.click((Container) w, "OK");
      });

      click(item("Tools", "Script Library..."));
      gui.check();
      assertTrue(LibManager.getManager().getScript("twice").contains("x * Math.abs()"));
      assertEquals("Doubles a value", LibManager.getManager().getScriptComment("twice"));
   }

   /**
    * The script library refuses an empty name and lists an overridden script once; the
    * condition pane of a model takes no entity as a column; a copy of the chart data keeps
    * its headers.
    */
   @Test
   public void scriptNamesConditionsAndData() throws Throwable {
      // A step that only presses OK, used several times below.
      Consumer<Window> ok = w -> Gui.click((Container) w, "OK");
      // The first New names the script thrice. The second New first presses OK on an empty name,
      // which brings up a Message. It then enters thrice again and answers Yes to the question
      // that follows, so the list still holds thrice only once.
      Gui gui = Gui.steps("Script Library", (Consumer<Window>) w -> {
         Gui.click((Container) w, "New");
         Gui.click((Container) w, "New");
         // listMD is the dialog's list model, compared here as an array.
         assertEquals(1, Collections.frequency(Arrays.asList(((ScriptLibDialog) w).listMD.
                                                             toArray()), "thrice"));
         Gui.click((Container) w, "Close");
      }, "Input", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("thrice");
         Gui.click((Container) w, "OK");
      }, "thrice", ok, "Input", ok, "Message", ok, "Input", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("thrice");
         Gui.click((Container) w, "OK");
      }, "Select an Option", (Consumer<Window>) w -> Gui.click((Container) w, "Yes"),
         "thrice", ok);

      click(item("Tools", "Script Library..."));
      gui.check();

      // Two entities, Sales and Staff, each with a Region attribute mapped to the REGION column.
      XDataModel model = new XDataModel("dlgmodel", "dlgdb");

      for(String name : new String[] {"Sales", "Staff"}) {
         XEntity entity = new XEntity(name);

         entity.addAttribute(new XAttribute("Region", name, "REGION"));
         model.addEntity(entity);
      }

      ConditionFilterPane pane = (ConditionFilterPane) onEDT(() -> {
         ConditionFilterPane cond = new ConditionFilterPane();

         // The pane is built and filled on the event thread. Tree rows 2 and 3 are each moved over
         // with rightCondB, yet only one condition results, on the Staff attribute.
         cond.populate(model, new XDataSelection(true));
         cond.colTree.setSelectionRow(2);
         cond.rightCondB.doClick();
         cond.colTree.setSelectionRow(3);
         cond.rightCondB.doClick();
         return cond;
      });

      assertEquals(1, pane.condMD.size());
      assertEquals("Staff", ((ConditionFilterPane.ConditionRef) pane.condMD.get(0)).
                   getAttribute().getEntity());

      TableData data = new TableData();

      data.setDimension(2, 3);
      assertEquals("1", data.getData().getColumnName(0));
   }

   @Test
   public void consoleAndBugReport() throws Throwable {
      // Logging an error opens the shared MessageDialog window, which is polled until it is
      // showing.
      ReportLog.print("an error in the test");
      waitFor(() -> MessageDialog.win != null && MessageDialog.win.isShowing() ? "" : null);
      assertTrue(MessageDialog.win.getMessage().contains("an error in the test"));
      click(item("Tools", "Console"));
      // Logging an exception enables the submit button, polled for below.
      ReportLog.print(new Exception("boom"));
      waitFor(() -> MessageDialog.win.submitB.isEnabled() ? "" : null);

      // The submit dialog's text area takes what the user did. Copy Report puts the whole report,
      // including that text and the logged exception, on the system clipboard.
      Gui gui = Gui.steps("Submit Bug", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextArea.class, 0).setText("clicked the button");
         Gui.click((Container) w, "Copy Report");
      });

      click(MessageDialog.win.submitB);
      gui.check();

      String report = (String) Toolkit.getDefaultToolkit().getSystemClipboard().
         getData(DataFlavor.stringFlavor);

      assertTrue(report.contains("clicked the button") && report.contains("boom"));
      // After the submit, the button is no longer enabled.
      assertFalse(MessageDialog.win.submitB.isEnabled());
      // The shared static window is disposed on the event thread at the end.
      onEDT(() -> {
         MessageDialog.win.dispose();
         return null;
      });
   }

   @Test
   public void generationOptions() throws Throwable {
      Gui gui = Gui.steps("Options", (Consumer<Window>) w -> {
         SectionOptionPane pane = Gui.find((Container) w, SectionOptionPane.class, 0);

         // The text box option is ticked first so that Defaults has something to undo.
         pane.textboxCB.setSelected(true);
         Gui.click((Container) w, "Defaults");
         assertFalse(pane.textboxCB.isSelected());
         pane.rowNCB.setSelected(true);
         Gui.click((Container) w, "OK");
      });

      click(item("Tools", "Options..."));
      gui.check();
      assertEquals("N", DesignEnv.getProperty("section.gen.layout", null));
      assertEquals("false", DesignEnv.getProperty("section.gen.textbox", null));
      // sectionOn passes DesignEnv's properties to field generation, so the layout choice is set
      // back to null here.
      DesignEnv.setProperty("section.gen.layout", null);
   }

   @Test
   public void elementProperties() throws Throwable {
      DesignPane view = newReport();

      click(item("Insert", "Heading"));

      BaseElement elem = (BaseElement) view.getCurrent();
      // In the Properties dialog, the first text field holds the ID and the first check box the
      // visibility. The ... button leads to the Font step, and the second tab's first text field
      // takes the hyperlink.
      Gui gui = Gui.steps("Properties", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("Title");
         Gui.find((Container) w, JCheckBox.class, 0).setSelected(false);
         Gui.click((Container) w, "...");
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(1);
         Gui.find((Container) w, JTextField.class, 0).setText("http://fendato.example");
         Gui.click((Container) w, "OK");
      }, "Font", (Consumer<Window>) w -> {
         Gui.find((Container) w, NumField.class, 0).setText("14");
         Gui.click((Container) w, "OK");
      });

      menu(view, "Properties...");
      gui.check();
      assertEquals("Title", elem.getID());
      assertFalse(elem.isVisible());
      assertEquals(14, elem.getFont().getSize());
      assertEquals("http://fendato.example", elem.getHyperlink().getLink());

      // an area break from the Insert menu
      gui = Gui.steps("Area Break Properties", (Consumer<Window>) w ->
                      Gui.click((Container) w, "OK"));
      // An area break has its own properties dialog, titled Area Break Properties, reached through
      // the same element menu item.
      click(item("Insert", "Area Break"));
      menu(view, "Properties...");
      gui.check();
   }

   @Test
   public void cellProperties() throws Throwable {
      click(item("File", "New Tabular Report"));

      // After New Tabular Report, the view's report is a TabularSheet, addressed by cell.
      TabularSheet sheet = (TabularSheet) designer.getView().getReport();
      File image = new File(getClass().getResource(DesignPane.IMAGE).toURI());
      // The dialog's top border and column width are set on its fields directly. On the second
      // tab, the third radio button and Browse lead to the Open chooser, which picks the bundled
      // image.
      Gui gui = Gui.steps("Cell Properties", (Consumer<Window>) w -> {
         GridCellProperty dlg = (GridCellProperty) w;

         dlg.topBorder.setSelectedLineStyle(StyleConstants.THIN_LINE);
         dlg.colWidth.setText("2*");
         dlg.folder.setSelectedIndex(1);
         Gui.find((Container) w, JRadioButton.class, 2).setSelected(true);
         Gui.click((Container) w, "Browse");
         Gui.click((Container) w, "OK");
      }, "Open", (Consumer<Window>) w -> {
         JFileChooser chooser = Gui.find((Container) w, JFileChooser.class, 0);

         chooser.setSelectedFile(image);
         chooser.approveSelection();
      });

      menu(designer.getView(), "Cell Properties...");
      gui.check();
      assertEquals(DesignPane.IMAGE, ((MetaImage) sheet.getCellBackground(0, 0)).getPath());
      assertEquals(StyleConstants.THIN_LINE, sheet.getCellBorders(0, 0).top);
      assertEquals("2*", sheet.getColWidth(0));
   }

   @Test
   public void embeddedChartData() throws Throwable {
      DesignPane view = newReport();

      onEDT(() -> {
         // The new chart becomes the view's current element, which is read at the end.
         view.insertChart(5, false);
         return null;
      });

      Gui gui = Gui.steps("Data", (Consumer<Window>) w -> {
         // Resizes to 3, then fills the table row at index 2 with the label B and the values 7, 8
         // and 9. The chart reads it back as its second dataset, whose first value is 7.
         Gui.find((Container) w, NumField.class, 0).setText("3");
         Gui.click((Container) w, "Resize");

         JTable table = Gui.find((Container) w, JTable.class, 0);
         Object[] row = {"B", "7", "8", "9"};

         for(int i = 0; i < row.length; i++) {
            table.setValueAt(row[i], 2, i);
         }

         Gui.click((Container) w, "OK");
      });

      menu(view, "Data...");
      gui.check();

      ChartXElement chart = (ChartXElement) view.getCurrent();

      assertEquals(2, chart.getChart().getDatasetCount());
      assertEquals(7.0, chart.getChart().getData(1, 0));
   }

   @Test
   public void parameters() throws Throwable {
      DesignPane view = newReport();
      TableXElement table = newTable(view);

      // dlgbig depends on the least variable, so Report > Parameters... asks for it.
      table.setProperty("query", "dlgbig");
      // Three steps in order: the Parameters dialog from the Report menu, then the binding dialog,
      // whose Option button reopens Parameters showing the stored 7 before Cancel.
      Gui gui = Gui.steps("Parameters", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("7");
         Gui.click((Container) w, "OK");
      }, "Data Binding", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(0);
         Gui.click((Container) w, "Option");
         Gui.click((Container) w, "Cancel");
      }, "Parameters", (Consumer<Window>) w -> {
         assertEquals("7", Gui.find((Container) w, JTextField.class, 0).getText());
         Gui.find((Container) w, JTextField.class, 0).setText("15");
         Gui.click((Container) w, "OK");
      });

      // Only the first step runs on this click. The table then has 3 rows, one more than the two
      // sales rows with an amount above 7.
      click(item("Report", "Parameters..."));
      assertEquals(7, DesignRuntime.getRuntime().getSessionManager().getVariables().get("least"));
      assertEquals(3, table.getRootTable().getRowCount());

      // the parameters of the query chosen in the binding dialog
      menu(view, "Binding...");
      gui.check();
      // The 15 entered through Option stays in the session variables even though the binding
      // dialog was cancelled.
      assertEquals(15, DesignRuntime.getRuntime().getSessionManager().getVariables().
                   get("least"));
   }

   @Test
   public void runningTotal() throws Throwable {
      DesignPane view = newReport();
      SectionXElement section = sectionOn(view, null);
      // The first step creates a running total named total over AMOUNT for the section, picked by
      // its ID. The second step opens from the new element's Properties, shows AMOUNT already
      // chosen, and renames the total to total2.
      Gui gui = Gui.steps("Running Total", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("total");
         Gui.find((Container) w, JComboBox.class, 0).setSelectedItem(section.getID());
         Gui.find((Container) w, JComboBox.class, 1).setSelectedItem("AMOUNT");
         Gui.click((Container) w, "OK");
      }, "Running Total", (Consumer<Window>) w -> {
         assertEquals("AMOUNT", Gui.find((Container) w, JComboBox.class, 1).getSelectedItem());
         Gui.find((Container) w, JTextField.class, 0).setText("total2");
         Gui.click((Container) w, "OK");
      });

      click(item("Section", "Running Total..."));
      // The running total element is the last element of the band.
      view.setSelection(new Vector(Arrays.asList(field(section))));
      menu(view, "Properties...");
      gui.check();
      assertEquals("total2", ((RunningTotalElementDef) field(section)).getRunningTotal().
                   getName());
   }

   @Test
   public void summaryFunction() throws Throwable {
      DesignPane view = newReport();
      // Groups on REGION and summarizes AMOUNT, then goes to sectionOn as the section's filter.
      GroupAttr attr = new GroupAttr();

      attr.setGroupCols(new String[][] {{"REGION"}});
      attr.setSummaryCols(new String[] {"AMOUNT"});

      SectionXElement section = sectionOn(view, attr);
      // Takes the first footer band of the nested, grouped content.
      SectionBand footer = ((SectionLens) section.getSection().getSectionContent()).
         getSectionFooter()[0];

      // If AMOUNT is the footer's only binding, the footer's last element is selected; otherwise
      // its first element is.
      view.setSelection(new Vector(Arrays.asList(footer.getElement(
         bindings(footer).equals("[AMOUNT]") ? footer.getElementCount() - 1 : 0))));

      Gui gui = Gui.steps("Summary Function Definition", (Consumer<Window>) w -> {
         Gui.find((Container) w, JComboBox.class, 0).setSelectedItem("Max");
         Gui.click((Container) w, "OK");
      });

      menu(view, "Summary...");
      gui.check();
      assertEquals("Max", attr.getFormula(0));
   }

   @Test
   public void groupBinding() throws Throwable {
      DesignPane view = newReport();
      TableXElement table = newTable(view);
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         // Picks the sales query and switches to tab 3, which holds the SummaryPane.
         select(w, 3);

         SummaryPane pane = Gui.find((Container) w, SummaryPane.class, 0);
         JList cols = Gui.find(pane, JList.class, 0);

         // REGION moves into the group list. With the combo at index 4, Named Group opens the
         // Named Group Definition dialog.
         cols.setSelectedValue("REGION", false);
         Gui.click(pane, ">>");
         Gui.find(pane, JComboBox.class, 0).setSelectedIndex(4);
         Gui.click(pane, "Named Group");
         cols.setSelectedValue("AMOUNT", false);
         // The container three levels above the third list has its own >> button. Clicking there
         // picks that button rather than the one used for REGION, and AMOUNT moves into the
         // summaries.
         Gui.click(Gui.find(pane, JList.class, 2).getParent().getParent().getParent(), ">>");
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(4);
         // On tab 4, the first number field sets the top N to 1.
         Gui.find((Container) w, NumField.class, 0).setText("1");
         Gui.click((Container) w, "Finish");
      }, "Named Group Definition", (Consumer<Window>) w -> {
         NamedGroupDialog dlg = (NamedGroupDialog) w;

         // Makes a new group with one condition: the first column under the expanded root,
         // operator index 0 and value East. The Input step then names the group Big.
         dlg.newGroupB.doClick();
         dlg.colTree.expandRow(0);
         dlg.colTree.setSelectionRow(1);
         dlg.addCondB.doClick();
         dlg.condLT.setSelectedIndex(0);
         Gui.find(dlg.condE, JTextField.class, 0).setText("East");
         Gui.click((Container) w, "OK");
      }, "Input", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("Big");
         Gui.click((Container) w, "OK");
      });

      menu(view, "Binding...");
      gui.check();

      GroupAttr attr = (GroupAttr) table.getFilter();
      SortOrder order = attr.getSortOrder("REGION");

      assertEquals("[[REGION]]", Arrays.deepToString(attr.getGroupCols()));
      assertEquals("[AMOUNT]", Arrays.toString(attr.getSummaryCols()));
      assertEquals("[Big]", order.getGroupNames().toString());
      assertEquals("East", ((Condition) order.getGroupConditions("Big").elementAt(0)).
         getValue(0));
      assertEquals(1, attr.getTopN());
      // The first data row of the bound table shows the group name Big.
      assertEquals("Big", table.getTable().getObject(1, 0));
   }

   @Test
   public void bindingListenersAndClose() throws Throwable {
      DesignPane view = newReport();
      ChartXElement chart = (ChartXElement) onEDT(() -> {
         view.insertChart(5, false);
         return view.getCurrent();
      });
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         BindingDialog dlg = (BindingDialog) w;
         STree tree = Gui.find((Container) w, STree.class, 0);
         BindingTree btree = Gui.find((Container) w, BindingTree.class, 0);
         // Item listeners on the data tree, recorded before the query is chosen, the tabs are
         // switched and the binding tree is rebuilt.
         Vector before = new Vector(Arrays.asList(tree.getListeners(ItemListener.class)));

         select(w, 1);
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(2);
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(5);
         btree.initTree();

         Vector after = new Vector(Arrays.asList(tree.getListeners(ItemListener.class)));
         BindingDialog.DatasetPane pane = Gui.find((Container) w,
                                                   BindingDialog.DatasetPane.class, 0);

         assertTrue(after.contains(dlg.btreeListener));
         // The count is unchanged and the dialog's own listener is among them, so none is added
         // twice. The format combo also holds selListener exactly once.
         assertEquals(before.size(), after.size());
         assertEquals(1, Collections.frequency(Arrays.asList(pane.fmtCB.getItemListeners()),
                                               pane.selListener));
         // Closes through a window-closing event rather than a button. Afterwards the chart's
         // condition filter has no attributes selected.
         w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
      });

      menu(view, "Binding...");
      gui.check();
      assertEquals(0, chart.getConditionFilter().getSelection().getAttributeCount());
   }

   @Test
   public void chartInSection() throws Throwable {
      DesignPane view = newReport();
      SectionXElement section = sectionOn(view, null);
      ChartXElement chart = (ChartXElement) onEDT(() -> {
         // With the section selected, the chart is inserted with true and then found as the last
         // element of the section's first band. Selecting it is what makes Binding... apply to the
         // chart.
         view.setSelection(new Vector(Arrays.asList(section)));
         view.insertChart(5, true);
         view.setSelection(new Vector(Arrays.asList(getBand(section).getElements().
                                                    lastElement())));
         return view.getCurrent();
      });
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w ->
                          Gui.click((Container) w, "Finish"));

      menu(view, "Binding...");
      gui.check();
      // Finishing the binding with nothing changed leaves the chart reading the section's own
      // table.
      assertSame(section.getTable(), chart.getData());
   }

   @Test
   public void crosstabGrid() throws Throwable {
      DesignPane view = newReport();
      TableXElement table = newTable(view);
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         // Tab 3 holds the CrosstabPane, where REGION becomes a row header and AMOUNT a summary.
         // On tab 5, the grid button opens the Crosstab Grid dialog, where a thick line is chosen.
         select(w, 3);

         CrosstabPane pane = Gui.find((Container) w, CrosstabPane.class, 0);

         pane.colLT.setSelectedValue("REGION", false);
         pane.leftRowB.doClick();
         pane.colLT.setSelectedValue("AMOUNT", false);
         pane.downSumB.doClick();
         Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(5);
         pane.gridB.doClick();
         Gui.click((Container) w, "Finish");
      }, "Crosstab Grid", (Consumer<Window>) w -> {
         Gui.find((Container) w, LineCombo.class, 0).setSelectedLineStyle(
            StyleConstants.THICK_LINE);
         Gui.click((Container) w, "OK");
      });

      menu(view, "Crosstab...");
      gui.check();

      CrosstabAttr attr = (CrosstabAttr) table.getFilter();

      assertEquals("[REGION]", Arrays.toString(attr.getRowHeaders()));
      // The thick line is stored as border 0 of the crosstab grid.
      assertEquals(StyleConstants.THICK_LINE, attr.getGrid().getBorder(0));
   }

   @Test
   public void crosstabSummaries() throws Throwable {
      CrosstabAttr attr = new CrosstabAttr();

      attr.addSummaryCol("AMOUNT");
      attr.addFormula("Sum");

      CrosstabPane pane = new CrosstabPane();

      // Populated first without a table, then with a table of three header names. The pane is used
      // here without a window.
      pane.populate(null, attr);
      pane.populate(new DefaultTableLens(new Object[][] {{"REGION", "AMOUNT", "QTY"}}), attr);
      // QTY is added as a second summary and then removed again at index 1, so update keeps only
      // AMOUNT.
      pane.colLT.setSelectedValue("QTY", false);
      pane.downSumB.doClick();
      pane.sumLT.setSelectedIndex(1);
      pane.upSumB.doClick();
      assertTrue(pane.update());
      assertEquals("[AMOUNT]", Arrays.toString(attr.getSummaryCol()));

      Gui gui = Gui.steps("Message", (Consumer<Window>) w -> Gui.click((Container) w, "OK"));

      // NthLargest, which takes an Integer parameter, is set on the first summary. update refuses
      // it and shows a Message, answered by the step. This update runs on the event thread, where
      // that dialog appears.
      pane.sumLT.setSelectedIndex(0);
      pane.formulaCB.setFormula("NthLargest", Integer.class);
      assertFalse((Boolean) onEDT(() -> pane.update()));
      gui.check();
   }

   @Test
   public void formulaColumn() throws Throwable {
      DesignPane view = newReport();
      TableXElement table = newTable(view);
      Gui gui = Gui.steps("Data Binding", (Consumer<Window>) w -> {
         // Tab 2 holds the formula columns. New takes the expression, and Finish asks for the
         // column name in an Input dialog.
         select(w, 2);
         Gui.click((Container) w, "New");
         Gui.find((Container) w, JSTextArea.class, 0).setText("field['AMOUNT'] * 2");
         Gui.click((Container) w, "Finish");
      }, "Input", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTextField.class, 0).setText("DOUBLE");
         Gui.click((Container) w, "OK");
      });

      menu(view, "Binding...");
      gui.check();
      assertEquals("DOUBLE", table.getFilter().getFormulaCols()[0][0]);
      // Column 2 follows REGION and AMOUNT. Row 1 is the first sales row ordered by amount, West
      // 5, so the formula gives 5 * 2 = 10.0.
      assertEquals(10.0, table.getTable().getObject(1, 2));
   }

   @Test
   public void distributeAndSize() throws Throwable {
      DesignPane view = newReport();
      SectionXElement section = addSection(view);
      Vector elems = new Vector();

      // Three text elements at (0, 0), (1, 0.25) and (2, 1), with widths 0.5, 1 and 1.5 and height
      // 0.2. Before distributing, the vertical gaps between them are 0.25 - 0.2 = 0.05 and 1 -
      // 0.45 = 0.55 units.
      onEDT(() -> {
         for(int i = 0; i < 3; i++) {
            TextElementDef text = new TextElementDef(view.getReport(),
                                                     new DefaultTextLens("T" + i));

            text.setPosition(new fendato.report.Position(i, i * i / 4f));
            text.setSize(new fendato.report.Size(0.5f + i / 2f, 0.2f));
            getBand(section).addElement(text);
            elems.addElement(text);
         }

         // The band is made 2 units tall, enough for the lowest element, which ends at 1.2.
         // refresh lays the elements out before they are selected.
         getBand(section).setHeight(2);
         view.refresh();
         view.setSelection(elems);
         return null;
      });

      // Radio button 1 is chosen in Distribute, then check box 1 in Change Sizes. The two dialogs
      // open on the two Edit clicks below.
      Gui gui = Gui.steps("Distribute", (Consumer<Window>) w -> {
         Gui.find((Container) w, JRadioButton.class, 1).setSelected(true);
         Gui.click((Container) w, "OK");
      }, "Change Sizes", (Consumer<Window>) w -> {
         Gui.find((Container) w, JCheckBox.class, 1).setSelected(true);
         Gui.click((Container) w, "OK");
      });

      click(item("Edit", "Distribute..."));

      // Boxes are read after distributing and before resizing, so box[0] still holds the first
      // element's size for the last checks.
      Rectangle2D[] box = new Rectangle2D[3];

      for(int i = 0; i < 3; i++) {
         box[i] = view.getBox((BaseElement) elems.elementAt(i));
      }

      // The two gaps are equal to within one point.
      assertEquals(box[1].getY() - box[0].getMaxY(), box[2].getY() - box[1].getMaxY(), 1);
      click(item("Edit", "Change Sizes..."));
      gui.check();
      // After Change Sizes, the third element's box matches the first's: 0.5 by 0.2 units, which
      // is 36 by 14.4 points, to within one point.
      assertEquals(box[0].getWidth(), view.getBox((BaseElement) elems.elementAt(2)).getWidth(),
                   1);
      assertEquals(box[0].getHeight(),
                   view.getBox((BaseElement) elems.elementAt(2)).getHeight(), 1);
   }

   @Test
   public void beanDefinition() throws Throwable {
      DesignPane view = newReport();

      // For this plain design view the item is disabled. A BeanDesignView over the same report is
      // made for the action instead.
      assertFalse(item("Report", "Bean Definition...").isEnabled());

      BeanDesignView bean = new BeanDesignView(view.getReport());
      Gui gui = Gui.steps("Bean Definition", (Consumer<Window>) w -> {
         Gui.find((Container) w, JTable.class, 0).setValueAt("Logo", 0, 1);
         Gui.click((Container) w, "OK");
      });

      // The image is inserted in the plain view. Setting row 0, column 1 of the bean table to Logo
      // leaves an element with the ID Logo in the report.
      choose(item("Insert", "Image"), new File(getClass().getResource(DesignPane.IMAGE).
         toURI()));
      onEDT(() -> {
         // The bean view is active only while its action runs, and then the plain view is made
         // active again. The event names the bean view as its source.
         DesignRuntime.getRuntime().setActive(bean);
         DesignRuntime.getRuntime().getAction("BeanDefinitionAction").actionPerformed(
            new ActionEvent(bean, ActionEvent.ACTION_PERFORMED, "Bean Definition"));
         DesignRuntime.getRuntime().setActive(view);
         return null;
      });
      gui.check();
      assertNotNull(view.getReport().getElement("Logo"));
   }

   /**
    * Put a section bound to the sales query in the body, with a grouping and its fields.
    */
   static SectionXElement sectionOn(DesignPane view, GroupAttr attr) throws Exception {
      SectionXElement section = addSection(view);

      // Bound to dlgsales. attr may be null, as it is for most callers here.
      section.setProperty("query", "dlgsales");
      section.setFilter(attr);
      ((DesignSession) DesignRuntime.getRuntime().getSessionManager()).
         populateMetaData(section);
      // Metadata is populated on the test thread. Field generation, which uses DesignEnv's current
      // properties, then runs on the event thread together with the refresh.
      onEDT(() -> {
         SectionUtil.generateFields(section, DesignEnv.getProperties());
         view.refresh();
         return null;
      });

      return section;
   }

   /**
    * Insert a table into the body of a view.
    */
   static TableXElement newTable(DesignPane view) throws Exception {
      return (TableXElement) onEDT(() -> {
         // Inserts a 2 by 2 table, which becomes the current element and is returned.
         view.insertTable(2, 2, false);
         return view.getCurrent();
      });
   }

   /**
    * Choose the sales query in a binding dialog, then a tab.
    */
   static void select(Window w, int tab) {
      // Every binding step here starts from the dlgdb/dlgsales node of the data tree.
      Gui.find((Container) w, STree.class, 0).setSelected("dlgdb/dlgsales", true);
      Gui.find((Container) w, JTabbedPane.class, 0).setSelectedIndex(tab);
   }

   /**
    * Click an item of the element menu of a view.
    */
   static void menu(DesignPane view, String label) throws Exception {
      // The element menu is built fresh on the event thread and searched like any container. The
      // item must be enabled for click to go ahead.
      click(find((Container) onEDT(() -> view.createMenu()), label));
   }

   static BaseElement field(SectionXElement section) {
      // The element added most recently to the first band.
      return (BaseElement) getBand(section).getElements().lastElement();
   }

   static String bindings(SectionBand band) {
      // Elements without a binding are skipped. The rest give their column names in band order,
      // such as [REGION, AMOUNT].
      Vector cols = new Vector();

      for(int i = 0; i < band.getElementCount(); i++) {
         if(band.getElement(i).getProperty(SectionBand.BINDING) != null) {
            cols.addElement(band.getElement(i).getProperty(SectionBand.BINDING));
         }
      }

      return cols.toString();
   }

   /**
    * Give the designer the focus back from the dialogs, for the tests that follow.
    */
   @AfterClass
   public static void tearDown() throws Exception {
      // Raises the designer and requests focus on each poll until it is focused.
      waitFor(() -> {
         designer.toFront();
         designer.requestFocus();
         return designer.isFocused() ? designer : null;
      });
   }

   /**
    * The setup connection, kept in this field and not closed here.
    */
   static Connection db;
}
