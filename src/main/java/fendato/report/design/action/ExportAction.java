package fendato.report.design.action;

import fendato.report.ReportSheet;
import fendato.report.design.DesignPane;
import fendato.report.internal.ReportLog;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;
import fendato.util.internal.ReportFileFilter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * Export the report of the design view, or the pages of the preview, to a file of one
 * format. The file is asked for; the extension is added when missing.
 */
public class ExportAction extends DesignAction {
   /**
    * Writes a report or its pages to a file.
    */
   public interface ReportWriter {
      /**
       * Write the pages if they are not null, else the report.
       */
      public void write(ReportSheet report, Enumeration pages, File file) throws IOException;
   }

   /**
    * @param label the format name, such as "HTML".
    * @param ext the file extension without the dot.
    */
   public ExportAction(String label, String ext, ReportWriter writer) {
      super(label, null, label.charAt(0));
      this.ext = ext;
      this.writer = writer;
      setDialog(true);
   }

   public void actionPerformed(ActionEvent evt) {
      Frame owner = Common2D.findFrame((Component) evt.getSource());
      File file = DesignPane.promptFile(owner, "Save as " + getLabel(), false,
         new ReportFileFilter(ext, Catalog.getString(getLabel() + " File")));

      if(file == null) {
         return;
      }

      if(!file.getName().endsWith("." + ext)) {
         file = new File(file.getPath() + "." + ext);
      }

      if(file.exists() && JOptionPane.showConfirmDialog(owner,
         Catalog.getString("File exists, override?"), Catalog.getString("Save as"),
         JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      {
         return;
      }

      try {
         writer.write(designview != null ? designview.getReport() : null,
            (designview == null && previewview != null) ? previewview.getStylePages() : null,
            file);
      }
      catch(Exception ex) {
         ReportLog.print(ex);
         JOptionPane.showMessageDialog(owner, ex.toString());
      }
   }

   public boolean isEnabled() {
      return previewview != null || designview != null;
   }

   private String ext;
   private ReportWriter writer;
}
