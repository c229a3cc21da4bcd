/*
 * Once per class, sets up an in-memory H2 database holding a small sales table and registers a
 * JDBC data source and a query named "sales" in a local repository kept in a temporary file. The
 * tests bind section and chart elements to that query by name and let DesignSession fill in their
 * metadata. They then check the rows, the group bands that SectionUtil generates, and the data
 * each chart draws after printing. tearDown drops the database objects and clears the repository
 * property.
 */
package fendato.report.internal;

import fendato.report.SectionBand;
import fendato.report.SectionLens;
import fendato.report.StylePage;
import fendato.report.StyleSheet;
import fendato.report.TableLens;
import fendato.uql.LocalRepository;
import fendato.uql.XFactory;
import fendato.uql.XRepository;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.uql.jdbc.JDBCQuery;
import fendato.uql.jdbc.UniformSQL;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A section bound to a query of an H2 database through the design session.
 */
public class DesignSessionTest {
   @BeforeClass
   public static void setUp() throws Exception {
      File dir = Files.createTempDirectory("engine").toFile();
      File file = new File(dir, "repository");

      // deleteOnExit deletes in reverse order of registration, so the file goes before its
      // directory, which can only be deleted once empty.
      dir.deleteOnExit();
      file.deleteOnExit();
      System.setProperty(LocalRepository.FILE_PROPERTY, file.getPath());

      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while the JVM runs, even with no
      // connection open. The data source's own connection to the same name then sees these tables.
      db = DriverManager.getConnection("jdbc:h2:mem:engine;DB_CLOSE_DELAY=-1");
      db.createStatement().execute("create table sales(region varchar(10), amount int)");
      db.createStatement().execute(
         "insert into sales values('East', 10), ('West', 5), ('East', 20)");

      XRepository rep = XFactory.getRepository();
      JDBCDataSource xds = new JDBCDataSource();
      UniformSQL sql = new UniformSQL();
      JDBCQuery query = new JDBCQuery();

      xds.setName("engine");
      xds.setDriver("org.h2.Driver");
      xds.setURL("jdbc:h2:mem:engine");
      rep.updateDataSource(xds, null);
      // Ordered by amount, the rows are West 5, East 10, East 20.
      sql.setSQLString("select region, amount from sales order by amount");
      query.setName("sales");
      query.setDataSource(xds);
      query.setSQL(sql);
      rep.updateQuery(query, null);
   }

   @AfterClass
   public static void tearDown() throws Exception {
      // The database outlives its connections because of the close delay, so it is emptied
      // explicitly.
      db.createStatement().execute("drop all objects");
      db.close();
      System.clearProperty(LocalRepository.FILE_PROPERTY);
   }

   @Test
   public void testSectionRows() throws Exception {
      StyleSheet report = new StyleSheet();
      SectionXElement section = new SectionXElement(report);
      DesignSession session = new DesignSession();

      report.addElement(section);
      section.setProperty("query", "sales");
      session.populateMetaData(section);

      TableLens table = section.getTable();
      // The header plus three rows. H2 upper-cases unquoted identifiers, so the headers are REGION
      // and AMOUNT.
      assertEquals(4, table.getRowCount());
      assertEquals("REGION", table.getObject(0, 0));
      assertEquals("West", table.getObject(1, 0));
      assertEquals(20, ((Number) table.getObject(3, 1)).intValue());
      assertEquals("AMOUNT", session.getQueryMetaData("sales", report).getObject(0, 1));

      // grouped, the section nests a group level and generates its fields
      GroupAttr group = new GroupAttr();
      // Group columns use the upper-case names the metadata reports.
      group.setGroupCols(new String[][] {{"REGION"}});
      group.setSummaryCols(new String[] {"AMOUNT"});
      section.setFilter(group);
      SectionUtil.generateFields(section, new Properties());

      table = section.getTable();
      // Grouped rows are the header, East 10, East 20, the East summary 30.0, West 5 and the West
      // summary 5.0.
      assertEquals(30.0, table.getObject(3, 1));
      assertEquals(5.0, table.getObject(5, 1));

      // The grouped section content is a nested level: its header band binds the group column, its
      // footer the summary and its content band the detail field.
      SectionLens level = (SectionLens) section.getSection().getSectionContent();
      SectionBand content = ((SectionBand[]) level.getSectionContent())[0];
      assertEquals("REGION", level.getSectionHeader()[0].getElement(0)
                   .getProperty(SectionBand.BINDING));
      assertEquals("AMOUNT", level.getSectionFooter()[0].getElement(0)
                   .getProperty(SectionBand.BINDING));
      assertEquals(1, content.getElementCount());
      assertEquals("AMOUNT", content.getBinding(content.getElement(0).getID()));

      // generating again adds no field twice
      SectionUtil.generateFields(section, new Properties());
      assertEquals(1, content.getElementCount());
   }

   /**
    * Charts in a group header and footer, bound as the binding dialog binds them, draw
    * their group alone.
    */
   @Test
   public void testGroupBandCharts() throws Exception {
      StyleSheet report = new StyleSheet();
      SectionXElement section = new SectionXElement(report);
      DesignSession session = new DesignSession();
      GroupAttr group = new GroupAttr();

      report.addElement(section);
      section.setProperty("query", "sales");
      group.setGroupCols(new String[][] {{"REGION"}});
      group.setSummaryCols(new String[] {"AMOUNT"});
      section.setFilter(group);
      session.populateMetaData(section);
      SectionUtil.generateFields(section, new Properties());

      SectionLens level = (SectionLens) section.getSection().getSectionContent();

      // One chart goes into the group header band and one into the footer band.
      for(SectionBand band : new SectionBand[] {level.getSectionHeader()[0],
                                                level.getSectionFooter()[0]}) {
         ChartXElement chart = new ChartXElement(report, null);
         DatasetAttr attr = new DatasetAttr();

         band.addElement(chart);
         chart.setProperty("query", "sales");
         // Band level 1 ties each chart to the group level, so it draws only its current group's
         // data.
         chart.setProperty("bandlevel", "1");
         attr.setGroupCols(new String[][] {{"REGION"}});
         attr.setSummaryCols(new String[] {"AMOUNT"});
         attr.setLabelColumn("REGION");
         chart.setFilter(attr);
         session.populateMetaData(chart);
      }

      Vector charts = new Vector();
      StylePage page = (StylePage) report.print(StylePage::new).elementAt(0);
      // The chart is a private field of ChartPaintable, read by reflection to inspect its dataset.
      java.lang.reflect.Field field = ChartPaintable.class.getDeclaredField("chart");

      field.setAccessible(true);

      for(int i = 0; i < page.getPaintableCount(); i++) {
         if(page.getPaintable(i) instanceof ChartPaintable) {
            CategoryDataset data = ((JFreeChart) field.get(page.getPaintable(i))).
               getCategoryPlot().getDataset();
            charts.addElement(data.getColumnKeys() + "=" + data.getValue(0, 0));
         }
      }

      // The charts come in page order, header then footer for each group, and each shows only its
      // own group's sum: East 30 and West 5.
      assertEquals("[[East]=30.0, [East]=30.0, [West]=5.0, [West]=5.0]", charts.toString());
   }

   private static Connection db;
}
