package fendato.report;

import fendato.report.internal.BasePaintable;
import fendato.report.internal.GroupAttr;
import fendato.report.internal.PageBreakElementDef;
import fendato.report.internal.PainterElementDef;
import fendato.report.internal.RunningTotalAttr;
import fendato.report.internal.RunningTotalElementDef;
import fendato.report.internal.SectionPaintable;
import fendato.report.internal.SectionUtil;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.SeparatorElementDef;
import fendato.report.internal.SubreportElementDef;
import fendato.report.internal.TablePaintable;
import fendato.report.internal.TextElementDef;
import fendato.report.internal.TextPaintable;
import fendato.report.internal.TableXElement;
import fendato.report.internal.Util;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.DefaultTextLens;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Laying reports out into pages.
 */
public class PaginationTest {
   /**
    * A table of a header row and n rows of an item name, a region and an amount.
    */
   public static DefaultTableLens createTable(int n) {
      Object[][] rows = new Object[n + 1][];

      rows[0] = new Object[] {"item", "region", "amount"};

      for(int i = 1; i <= n; i++) {
         rows[i] = new Object[] {"Item" + i, i % 2 == 0 ? "East" : "West", Integer.valueOf(i)};
      }

      return new DefaultTableLens(rows);
   }

   /**
    * Get the texts of the text paintables of a page.
    */
   static Vector getTexts(StylePage page) {
      Vector texts = new Vector();

      for(int i = 0; i < page.getPaintableCount(); i++) {
         if(page.getPaintable(i) instanceof TextPaintable) {
            texts.addAll(java.util.Arrays.asList(
               ((TextPaintable) page.getPaintable(i)).getLines()));
         }
      }

      return texts;
   }

   @Test
   public void testTablePages() {
      StyleSheet report = new StyleSheet();
      TableXElement table = new TableXElement(report, createTable(100));
      int rows = 0;

      report.addElement(new TextElementDef(report, new DefaultTextLens("Sales")));
      report.addElement(table);
      report.getElements(StyleConstants.DEFAULT_HEADER).addElement(
         new TextElementDef(report, new DefaultTextLens("every page")));
      report.getElements(StyleConstants.FIRST_PAGE_HEADER).addElement(
         new TextElementDef(report, new DefaultTextLens("first page")));

      Vector pages = report.print(StylePage::new);
      assertEquals(3, pages.size());

      for(int i = 0; i < pages.size(); i++) {
         StylePage page = (StylePage) pages.elementAt(i);
         Vector texts = getTexts(page);
         TablePaintable part = null;

         for(int k = 0; k < page.getPaintableCount(); k++) {
            if(page.getPaintable(k) instanceof TablePaintable) {
               part = (TablePaintable) page.getPaintable(k);
            }
         }

         // the table's header row opens the part of the table on each page
         assertEquals("item", part.getText(0, 0));
         assertTrue(part.isHeaderRow(0));
         rows += part.getRowCount() - 1;
         assertEquals(i == 0, texts.contains("first page"));
         assertEquals(i > 0, texts.contains("every page"));
         assertEquals(i == 0, texts.contains("Sales"));
      }

      assertEquals(100, rows);
   }

   /**
    * A section grouped by region prints the group header band where each group starts and
    * again at the top of each page the group goes on to, and the group footer with the sum
    * of the group.
    */
   @Test
   public void testGroupedSection() throws Exception {
      StyleSheet report = new StyleSheet();
      SectionXElement section = new SectionXElement(report);
      GroupAttr group = new GroupAttr();

      group.setGroupCols(new String[][] {{"region"}});
      group.setSummaryCols(new String[] {"amount"});
      section.setFilter(group);
      section.setTable(createTable(100));
      SectionUtil.generateFields(section, null);
      report.addElement(section);

      SectionLens level = Util.getSection(section.getSection(), 1);
      SectionBand header = level.getSectionHeader()[0], footer = level.getSectionFooter()[0];
      Vector pages = report.print(StylePage::new);
      Vector headers = new Vector(), sums = new Vector();

      assertTrue(pages.size() > 2);

      for(int i = 0; i < pages.size(); i++) {
         StylePage page = (StylePage) pages.elementAt(i);
         boolean top = true;

         for(int k = 0; k < page.getPaintableCount(); k++) {
            BasePaintable item = page.getPaintable(k);

            if(!(item instanceof SectionPaintable)) {
               continue;
            }

            SectionBand band = ((SectionPaintable) item).getBand();
            Object text = band.getElementCount() == 0 ? null :
               ((TextPaintable) page.getPaintable(k + 1)).getLines()[0];

            // each page but the first starts with the header of the group it goes on with
            assertTrue(i == 0 || !top || band == header);
            top = false;

            if(band == header) {
               headers.addElement(text);
            }
            else if(band == footer) {
               sums.addElement(text);
            }
         }

         assertSame(section, page.getSectionPaintable(header).getElement());
      }

      assertEquals("East", headers.firstElement());
      assertEquals("West", headers.lastElement());
      assertEquals(pages.size() + 1, headers.size());
      assertEquals(java.util.Arrays.asList(TextPaintable.format(Double.valueOf(2550)),
         TextPaintable.format(Double.valueOf(2500))), sums);
   }

   /**
    * Get the table parts of a page.
    */
   static Vector getParts(StylePage page) {
      Vector parts = new Vector();

      for(int i = 0; i < page.getPaintableCount(); i++) {
         if(page.getPaintable(i) instanceof TablePaintable) {
            parts.addElement(page.getPaintable(i));
         }
      }

      return parts;
   }

   private static TextElementDef text(ReportSheet report, String str) {
      return new TextElementDef(report, new DefaultTextLens(str));
   }

   /**
    * The header of a page is the one of an element on it, else the first page, odd or even
    * page header if it has elements, else the default one; an override footer is on all.
    */
   @Test
   public void testHeaderChoice() {
      StyleSheet report = new StyleSheet();
      TableXElement table = new TableXElement(report, createTable(2));
      Vector header = new Vector(), footer = new Vector();
      String[][] expected = {{"first", "A"}, {"table header", "Item1"}, {"odd", "C"},
                             {"default", "D"}};

      report.addElement(text(report, "A"));
      report.addElement(new PageBreakElementDef(report));
      report.addElement(table);
      report.addElement(new PageBreakElementDef(report));
      report.addElement(text(report, "C"));
      report.addElement(new PageBreakElementDef(report));
      report.addElement(text(report, "D"));
      report.getElements(StyleConstants.FIRST_PAGE_HEADER).addElement(text(report, "first"));
      report.getElements(StyleConstants.ODD_PAGE_HEADER).addElement(text(report, "odd"));
      report.getElements(StyleConstants.DEFAULT_HEADER).addElement(text(report, "default"));
      header.addElement(text(report, "table header"));
      report.getElementHeaders().put(table.getID(), header);
      footer.addElement(text(report, "footer"));
      report.setOverrideFooter(footer);

      Vector pages = report.print(StylePage::new);
      assertEquals(4, pages.size());

      for(int i = 0; i < pages.size(); i++) {
         StylePage page = (StylePage) pages.elementAt(i);
         Vector texts = getTexts(page);

         assertEquals(java.util.Arrays.asList(expected[i][0], "footer"),
                      i == 1 ? texts : texts.subList(1, 3));
         assertEquals(i == 1, getParts(page).size() == 1);
      }
   }

   /**
    * A grid row whose first cell goes on to the next page: the repeating cell beside it is
    * printed on both pages, and the next row starts below the end of the row.
    */
   @Test
   public void testGrid() {
      TabularSheet report = new TabularSheet(2, 2);

      report.setColWidth(0, "70%");
      report.getCellElements(0, 0).addElement(new TableXElement(report, createTable(60)));
      report.getCellElements(0, 1).addElement(text(report, "side"));
      report.setCellRepeat(0, 1, true);
      report.getCellElements(1, 0).addElement(text(report, "after"));

      Vector pages = report.print(StylePage::new);
      StylePage last = (StylePage) pages.elementAt(1);
      TablePaintable part = (TablePaintable) getParts(last).elementAt(0);
      BasePaintable after = null;

      assertEquals(2, pages.size());

      for(int i = 0; i < last.getPaintableCount(); i++) {
         if(last.getPaintable(i) instanceof TextPaintable &&
            ((TextPaintable) last.getPaintable(i)).getLines()[0].equals("after")) {
            after = last.getPaintable(i);
         }
      }

      assertTrue(getTexts((StylePage) pages.elementAt(0)).contains("side"));
      assertTrue(getTexts(last).contains("side"));
      assertEquals(72, part.getBounds().getX(), 0.01);
      assertTrue(after.getBounds().getY() >= part.getBounds().getMaxY());
   }

   /**
    * A table wider than the page is shrunk to its width, or with horizontal wrap printed in
    * groups of columns that fit, each starting with the header column.
    */
   @Test
   public void testWideTable() {
      Object[][] rows = new Object[3][20];

      for(int c = 0; c < 20; c++) {
         rows[0][c] = "column" + c;
         rows[1][c] = rows[2][c] = "value " + c;
      }

      DefaultTableLens data = new DefaultTableLens(rows);
      StyleSheet report = new StyleSheet();

      data.setHeaderColCount(1);
      report.addElement(new TableXElement(report, data));

      Vector parts = getParts((StylePage) report.print(StylePage::new).elementAt(0));
      assertEquals(1, parts.size());
      assertEquals(468, ((TablePaintable) parts.elementAt(0)).getBounds().getWidth(), 0.01);

      report.setHorizontalWrap(true);
      parts = getParts((StylePage) report.print(StylePage::new).elementAt(0));

      int cols = 0;

      for(int i = 0; i < parts.size(); i++) {
         TablePaintable part = (TablePaintable) parts.elementAt(i);

         assertTrue(part.getBounds().getWidth() <= 468);
         assertEquals("column0", part.getText(0, 0));
         cols += part.getColCount() - 1;
      }

      assertTrue(parts.size() > 1);
      assertEquals(19, cols);
   }

   /**
    * The options set through the IDE's editors: the table's sorting, the text wrapping
    * around a painter, the format of a running total.
    */
   @Test
   public void testElementOptions() {
      StyleSheet report = new StyleSheet();
      TableXElement table = new TableXElement(report, createTable(3));
      PainterElementDef painter = new PainterElementDef(report);
      RunningTotalAttr attr = new RunningTotalAttr();
      RunningTotalElementDef total = new RunningTotalElementDef(report, attr);

      table.setSorting(StyleConstants.SORT_DESC);
      painter.setPainter(new JLabel("painter"));
      painter.setWrapping(StyleConstants.WRAP_RIGHT);
      attr.setDataElement(table.getID());
      attr.setSummaryColumn("amount");
      attr.setSummaryCommand("Sum");
      total.setFormat(new DecimalFormat("0.00"));
      report.addElement(table);
      report.addElement(text(report, "before"));
      report.addElement(painter);
      report.addElement(total);

      StylePage page = (StylePage) report.print(StylePage::new).elementAt(0);
      Rectangle2D[] boxes = new Rectangle2D[3];

      assertEquals("Item3", ((TablePaintable) getParts(page).elementAt(0)).getText(1, 0));

      for(int i = 0; i < page.getPaintableCount(); i++) {
         BasePaintable item = page.getPaintable(i);
         int k = item.getElement() == painter ? 1 : (item.getElement() == total ? 2 :
            (item instanceof TextPaintable ? 0 : -1));

         if(k >= 0) {
            boxes[k] = item.getBounds();
         }
      }

      // the painter starts a line of its own, and the total stands on its right
      assertEquals("6.00", ((TextPaintable) page.getPaintable(page.getPaintableCount() - 1)).
                   getLines()[0]);
      assertTrue(boxes[1].getY() >= boxes[0].getMaxY() - 0.01);
      assertTrue(boxes[2].getX() >= boxes[1].getMaxX() - 0.01);
      assertTrue(boxes[2].getY() < boxes[1].getMaxY());
   }

   /**
    * In a band, a separator draws its line across its box, and a subreport prints its body
    * in its box, which grows to hold it.
    */
   @Test
   public void testBandSeparatorAndSubreport() {
      StyleSheet report = new StyleSheet(), sub = new StyleSheet();
      SectionXElement section = new SectionXElement(report);
      SectionBand band = ((SectionBand[]) section.getSection().getSectionContent())[0];
      SeparatorElementDef line = new SeparatorElementDef(report);
      SubreportElementDef subreport = new SubreportElementDef(report);

      sub.addElement(text(sub, "inside"));
      subreport.setSubreport(sub);
      subreport.setPosition(new Position(0, 0.5f));
      band.addElement(line);
      band.addElement(subreport);
      report.addElement(section);

      StylePage page = (StylePage) report.print(StylePage::new).elementAt(0);
      Rectangle2D[] boxes = new Rectangle2D[3];

      for(int i = 0; i < page.getPaintableCount(); i++) {
         BasePaintable item = page.getPaintable(i);
         int k = item.getElement() == line ? 0 : (item.getElement() == subreport ? 1 :
            (item instanceof TextPaintable ? 2 : -1));

         if(k >= 0) {
            boxes[k] = item.getBounds();
         }
      }

      assertEquals(468, boxes[0].getWidth(), 0.01);
      assertTrue(boxes[1].contains(boxes[2]));
      assertEquals(boxes[2].getMaxY(), boxes[1].getMaxY(), 0.01);
   }

   /**
    * A breakable painter taller than the rest of the page goes on on the next page; one that
    * doesn't break is printed whole.
    */
   @Test
   public void testBreakablePainter() {
      for(int layout = 0; layout < 2; layout++) {
         StyleSheet report = new StyleSheet();
         PainterElementDef painter = new PainterElementDef(report);
         Vector pages;
         double h = 0;
         int parts = 0;

         painter.setPainter(new JLabel("tall"));
         painter.setSize(new Size(2, 12));
         painter.setLayout(layout);
         report.addElement(text(report, "before"));
         report.addElement(painter);
         pages = report.print(StylePage::new);

         for(int i = 0; i < pages.size(); i++) {
            StylePage page = (StylePage) pages.elementAt(i);

            for(int k = 0; k < page.getPaintableCount(); k++) {
               if(page.getPaintable(k).getElement() == painter) {
                  h += page.getPaintable(k).getBounds().getHeight();
                  parts += i + 1;
               }
            }
         }

         assertEquals(864, h, 0.01);
         assertEquals(layout == StyleConstants.PAINTER_BREAKABLE ? 3 : 1, parts);
      }
   }

   /**
    * Justified text fills each wrapped line to the right edge, but not the last line.
    */
   @Test
   public void testJustify() {
      StyleSheet report = new StyleSheet();
      TextElementDef text = text(report, "Lorem ipsum dolor sit amet, consectetur " +
         "adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna " +
         "aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris.");

      text.setJustify(true);
      report.addElement(text);

      StylePage page = (StylePage) report.print(StylePage::new).elementAt(0);
      TextPaintable first = (TextPaintable) page.getPaintable(0);
      Rectangle2D box = first.getBounds();
      BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_ARGB);
      boolean ink = false;

      first.paint(img.createGraphics());

      for(int x = 530; x < 540; x++) {
         for(int y = (int) box.getY(); y < box.getMaxY(); y++) {
            ink = ink || img.getRGB(x, y) != 0;
         }
      }

      assertEquals(540, box.getMaxX(), 0.01);
      assertTrue(ink);
      assertTrue(page.getPaintable(page.getPaintableCount() - 1).getBounds().getMaxX() < 520);
   }
}
