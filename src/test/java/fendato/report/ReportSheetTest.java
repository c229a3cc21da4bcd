/*
 * Builds one report holding body, page header, page footer, per-element header and section band
 * elements, then checks two things: how those elements are filed by target and found by id, and
 * that writing the report to bytes and reading it back keeps its page setup, element ids, classes
 * and bindings, and its filtered table data. Both tests start from createReport, so the order in
 * which it constructs elements fixes the ids the assertions name.
 */
package fendato.report;

import fendato.report.internal.ChartXElement;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.StyleCore;
import fendato.report.internal.TableXElement;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.DefaultTextLens;

import java.awt.Insets;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The report document: its element targets, ids, and saving and reading it back.
 */
public class ReportSheetTest {
   /**
    * A report with body, header, footer, element header and section band elements.
    */
   private StyleSheet createReport() {
      StyleSheet report = new StyleSheet();
      TextElementDef title = new TextElementDef(report, new DefaultTextLens("Sales"));
      // The first row holds the column names; the group filter set below refers to them by name.
      TableXElement table = new TableXElement(report, new DefaultTableLens(
         new Object[][] {{"region", "amount"}, {"East", 10}, {"West", 5}}));
      SectionXElement section = new SectionXElement(report);
      // As the second text element constructed, after the title, this field gets Text2, which
      // testTargetsAndIds looks up.
      TextElementDef field = new TextElementDef(report, new DefaultTextLens("amount"));
      GroupAttr group = new GroupAttr();

      group.setGroupCols(new String[][] {{"region"}});
      group.setSummaryCols(new String[] {"amount"});
      table.setFilter(group);
      // The binding names a table column; testWriteAndRead compares it between the original and
      // the copy.
      field.setProperty(SectionBand.BINDING, "amount");
      ((SectionBand[]) section.getSection().getSectionContent())[0].addElement(field);
      report.addElement(title);
      report.addElement(table);
      report.addElement(section);
      // a chart on the grouped data of the table
      ChartXElement chart = new ChartXElement(report, null);
      // The chart takes the table's lens after the group filter is set, so it draws on the grouped
      // data.
      chart.setData(table.getTable());
      report.addElement(chart);
      report.getElements(StyleConstants.FIRST_PAGE_HEADER).addElement(
         new TextElementDef(report, new DefaultTextLens("first")));
      report.getElements(StyleConstants.DEFAULT_FOOTER).addElement(
         new TextElementDef(report, new DefaultTextLens("page")));

      Vector hdr = new Vector();
      // This is the fifth text element constructed, so it gets Text5, and a new text element in
      // the copy would get Text6. It sits only in the element header map, keyed by the table's id,
      // not in any page target.
      hdr.addElement(new TextElementDef(report, new DefaultTextLens("table header")));
      report.getElementHeaders().put(table.getID(), hdr);
      return report;
   }

   @Test
   public void testTargetsAndIds() {
      StyleSheet report = createReport();

      // The body holds the title, table, section and chart; the band field and the header and
      // footer texts are not counted here.
      assertEquals(4, report.getElements(StyleConstants.BODY).size());
      assertEquals(0, report.getElements(StyleConstants.DEFAULT_HEADER).size());
      assertEquals("first", ((TextElementDef) report.getElements(
         StyleConstants.FIRST_PAGE_HEADER).elementAt(0)).getText());
      assertEquals("page", ((TextElementDef) report.getElements(
         StyleConstants.DEFAULT_FOOTER).elementAt(0)).getText());
      assertEquals(0, report.getElements(StyleConstants.ODD_PAGE_FOOTER).size());

      // ids are unique per type, and found in the body, headers, footers and bands
      assertEquals("Text1", ((ReportElement) report.getElements(0).elementAt(0)).getID());
      assertEquals("Table1", ((ReportElement) report.getElements(0).elementAt(1)).getID());
      // Eight is the four body elements plus the band field, the first page header, the default
      // footer and the table's element header.
      assertEquals(8, report.getAllElements().size());

      for(Object obj : report.getAllElements()) {
         assertSame(obj, report.getElement(((ReportElement) obj).getID()));
      }

      ReportElement field = report.getElement("Text2");
      assertEquals("amount", field.getProperty(SectionBand.BINDING));
      assertTrue(((fendato.report.internal.BaseElement) field).getParent()
                 instanceof SectionBand);
      // Only one chart was built, so Chart2 resolves to nothing rather than to some other element.
      assertNull(report.getElement("Chart2"));

      // the header being edited is the override list, else the current header
      report.setCurrentHeader(StyleConstants.FIRST_PAGE_HEADER);
      assertSame(report.getElements(StyleConstants.FIRST_PAGE_HEADER),
                 report.getHeaderElements());
      // Once an override list is set, getHeaderElements returns it instead of the current first
      // page header.
      report.setOverrideHeader((Vector) report.getElementHeaders().get("Table1"));
      assertEquals("table header",
         ((TextElementDef) report.getHeaderElements().elementAt(0)).getText());
   }

   @Test
   public void testWriteAndRead() throws Exception {
      StyleSheet report = createReport();
      report.setPaper(StyleConstants.PAPER_A4);
      // A4 in landscape is expected back as a page size of 842 by 595, width and height swapped.
      report.setOrientation(PageFormat.LANDSCAPE);
      report.setMargin(new Insets(36, 54, 36, 54));
      // The stops are given out of order; the copy is expected to return them ascending, as 50
      // then 100.
      report.setCurrentTabStops(new double[] {100, 50});
      report.setHorizontalWrap(true);
      // The page layout is keyed by element id, so the copy must list Table1 among its elements
      // with a layout.
      report.setPageLayout(new PageLayout(), "Table1");

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ReportSheet.write(report, out);
      StyleSheet copy = (StyleSheet) ReportSheet.read(
         new ByteArrayInputStream(out.toByteArray()));

      assertEquals(PageFormat.LANDSCAPE, copy.getOrientation());
      assertEquals(new java.awt.Dimension(842, 595), copy.getPageSize());
      assertEquals(new Insets(36, 54, 36, 54), copy.getMargin());
      assertArrayEquals(new double[] {50, 100}, copy.getCurrentTabStops(), 0);
      assertTrue(copy.isHorizontalWrap());
      assertEquals("Table1", copy.getElementsWithPageLayout().nextElement());

      Vector all = report.getAllElements(), all2 = copy.getAllElements();
      assertEquals(all.size(), all2.size());

      // getAllElements must yield the same order on both reports for this pairwise comparison to
      // hold.
      for(int i = 0; i < all.size(); i++) {
         ReportElement e1 = (ReportElement) all.elementAt(i);
         ReportElement e2 = (ReportElement) all2.elementAt(i);

         assertEquals(e1.getID(), e2.getID());
         assertEquals(e1.getClass(), e2.getClass());
         assertEquals(e1.getProperty(SectionBand.BINDING), e2.getProperty(SectionBand.BINDING));
         // Each read element must point to the copy, not to the report that was written.
         assertSame(copy, ((fendato.report.internal.BaseElement) e2).getReport());
      }

      // the filtered data of the copy is computed as before
      TableLens t1 = ((TableXElement) report.getElement("Table1")).getTable();
      TableLens t2 = ((TableXElement) copy.getElement("Table1")).getTable();
      assertEquals(t1.getRowCount(), t2.getRowCount());
      // Row 2, column 1 is compared from the grouped output of the table, so the filter is re-run
      // on the copy.
      assertEquals(t1.getObject(2, 1), t2.getObject(2, 1));
      assertEquals(5.0, ((ChartXElement) copy.getElement("Chart1")).getChart().getData(0, 3));
      assertEquals("table header", ((TextElementDef) ((Vector) ((StyleCore) copy)
         .getElementHeaders().get("Table1")).elementAt(0)).getText());

      // new elements of the copy get fresh ids
      assertEquals("Text6", new TextElementDef(copy, null).getID());
   }
}
