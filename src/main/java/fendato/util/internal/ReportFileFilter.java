package fendato.util.internal;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for files with one extension.
 */
public class ReportFileFilter extends FileFilter {
   /**
    * @param ext extension without the dot, e.g. "pdf".
    * @param desc description shown in the file chooser.
    */
   public ReportFileFilter(String ext, String desc) {
      this.ext = ext;
      this.desc = desc;
   }

   public boolean accept(File file) {
      return file.isDirectory() ||
         file.getName().toLowerCase().endsWith("." + ext.toLowerCase());
   }

   public String getDescription() {
      return desc + " (*." + ext + ")";
   }

   private String ext;
   private String desc;
}
