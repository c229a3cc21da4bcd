/*
 * Writes a report holding a five-row table and a chart fed by that table as HTML, then checks that
 * the table's header and a cell appear. It also checks that the chart's img element points to a
 * readable image in the data-output folder. TemporaryFolder gives each test a fresh folder and
 * removes it afterwards.
 */
package fendato.report.io;

import fendato.report.PaginationTest;
import fendato.report.StyleSheet;
import fendato.report.internal.ChartXElement;
import fendato.report.internal.TableXElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Writing a report as HTML.
 */
public class HTMLGeneratorTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void testTableAndChart() throws Exception {
      StyleSheet report = new StyleSheet();
      TableXElement table = new TableXElement(report, PaginationTest.createTable(5));
      ChartXElement chart = new ChartXElement(report, null);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      HTMLGenerator gen = new HTMLGenerator(out);

      chart.setData(table.getTable());
      report.addElement(table);
      report.addElement(chart);
      gen.setDataOutput(folder.getRoot());
      gen.generate(report);

      String html = out.toString("UTF-8");
      // Captures the src attribute, which is resolved against the folder root below, so the
      // generator must write a name relative to the data-output folder.
      Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);

      assertTrue(html.contains(">item</th>"));
      assertTrue(html.contains(">Item5</td>"));
      assertTrue(img.find());
      // ImageIO.read returns null when no reader can decode the file.
      assertNotNull(ImageIO.read(new File(folder.getRoot(), img.group(1))));
   }
}
