package fendato.report.pdf;

import fendato.report.ReportSheet;
import fendato.report.StylePage;
import fendato.report.internal.StyleCore;

import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Enumeration;

/**
 * Writes the pages of a report as a PDF document through a PDF3Printer. The stream is
 * closed when the document is written.
 */
public class PDF3Generator {
   public static PDF3Generator getPDFGenerator(java.io.OutputStream out) {
      return new PDF3Generator(new PDF3Printer(out));
   }

   protected PDF3Generator(PDF3Printer printer) {
      this.printer = printer;
   }

   /**
    * Get the printer, a PDF3Printer, to set its options.
    */
   public PrintJob getPrinter() {
      return printer;
   }

   /**
    * Lay a report out and write its pages.
    */
   public void generate(ReportSheet report) {
      generate(((StyleCore) report).print(StylePage::new).elements());
   }

   /**
    * Write pages already laid out, StylePage objects.
    */
   public void generate(Enumeration pages) {
      try {
         while(pages.hasMoreElements()) {
            StylePage page = (StylePage) pages.nextElement();

            printer.setPageDimension(page.getPageDimension());

            Graphics g = printer.getGraphics();

            page.paint(g);
            g.dispose();
         }
      }
      finally {
         printer.end();
      }
   }

   private PDF3Printer printer;
}
