/*
 * Tests PDF output by building a StyleSheet with one element, generating it into an in-memory
 * stream and inspecting the bytes. The table test parses the result back with PdfReader and
 * PdfTextExtractor for page count, page width and page text. The image test instead scans the raw
 * bytes, read as Latin-1 text, for PDF filter names. Each test makes its own style sheet and
 * stream.
 */
package fendato.report.pdf;

import fendato.report.PaginationTest;
import fendato.report.StyleSheet;
import fendato.report.internal.ImageElementDef;
import fendato.report.internal.MetaImage;
import fendato.report.internal.TableXElement;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Writing a report as PDF.
 */
public class PDF3GeneratorTest {
   @Test
   public void testTwoPages() throws Exception {
      StyleSheet report = new StyleSheet();
      // A one-element array lets the anonymous stream record its close in a value the test can
      // read afterwards, since a captured local can't be reassigned.
      final boolean[] closed = {false};
      // The override only sets the flag, so the buffer stays readable after the generator closes
      // it.
      ByteArrayOutputStream out = new ByteArrayOutputStream() {
         public void close() {
            closed[0] = true;
         }
      };

      // Sixty rows are more than one page holds, and the assertions below expect exactly two
      // pages.
      report.addElement(new TableXElement(report, PaginationTest.createTable(60)));

      PDF3Generator gen = PDF3Generator.getPDFGenerator(out);

      gen.generate(report);
      // generate must close the stream it was given.
      assertTrue(closed[0]);

      PdfReader reader = new PdfReader(out.toByteArray());
      PdfTextExtractor text = new PdfTextExtractor(reader);

      assertEquals(2, reader.getNumberOfPages());
      // 612 points is 8.5 inches at 72 points per inch.
      assertEquals(612, (int) reader.getPageSize(1).getWidth());
      assertTrue(text.getTextFromPage(1).contains("Item1"));
      assertFalse(text.getTextFromPage(1).contains("Item60"));
      assertTrue(text.getTextFromPage(2).contains("Item60"));
      // the header row is repeated on the second page
      assertTrue(text.getTextFromPage(2).contains("amount"));
   }

   /**
    * Images are stored as JPEG, but for those with transparency, which JPEG hasn't.
    */
   @Test
   public void testTransparentImage() throws Exception {
      // Pass 0 uses an opaque PNG written to a temp file, and pass 1 uses the GIF resource path.
      for(int i = 0; i < 2; i++) {
         StyleSheet report = new StyleSheet();
         File file = File.createTempFile("opaque", ".png");
         ByteArrayOutputStream out = new ByteArrayOutputStream();

         file.deleteOnExit();
         // TYPE_INT_RGB has no alpha channel, so every pixel of this image is opaque.
         ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
         report.addElement(new ImageElementDef(report, new MetaImage(i == 0 ? file.getPath() :
            "/fendato/report/design/images/image.gif")));
         PDF3Generator.getPDFGenerator(out).generate(report);

         // ISO-8859-1 maps each byte to exactly one char, so binary stream data can't break the
         // search for PDF names.
         String pdf = new String(out.toByteArray(), "ISO-8859-1");

         // /DCTDecode is the PDF filter for JPEG data: the opaque PNG must be JPEG-encoded without
         // a mask, and the GIF must carry a /Mask and no JPEG data.
         assertEquals(i == 0, pdf.contains("/DCTDecode"));
         assertEquals(i == 1, pdf.contains("/Mask"));
      }
   }
}
