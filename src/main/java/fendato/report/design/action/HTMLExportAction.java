/*
 * Export action that writes the report as HTML through an HTMLGenerator. The stream is closed in
 * the finally block even when generation throws.
 */
package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.report.io.HTMLGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class HTMLExportAction extends ExportAction {
   public HTMLExportAction() {
      super("HTML", "html", new ReportWriter() {
         @Override
         public void write(ReportSheet report, Enumeration pages, File file) throws IOException {
            FileOutputStream out = new FileOutputStream(file);

            try {
               HTMLGenerator gen = new HTMLGenerator(out);
               String dir = file.getParent();

               // A bare file name has no parent, so the data output directory is left unset.
               if(dir != null) {
                  gen.setDataOutput(new File(dir));
               }

               // Given pages win over the whole report; with both null the file is still created
               // but stays empty.
               if(pages != null) {
                  gen.generate(pages);
               }
               else if(report != null) {
                  gen.generate(report);
               }
            }
            finally {
               out.close();
            }
         }
      }
      );
   }
}
