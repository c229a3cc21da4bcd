package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.Project;

import fendato.report.ReportSheet;
import fendato.report.StyleSheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The store of the report beans: each bean's report is kept in the file NAME.bean of its
 * project's folder, in the report stream format. Beans are saved and renamed in the active
 * project.
 */
public class SaveReport {
   /**
    * Save a bean's report under its name.
    * @return false if no project is active.
    */
   public static boolean doSaveBean(String name, ReportSheet report) throws IOException {
      Project project = getProject();

      if(project == null) {
         return false;
      }

      try(OutputStream out = new FileOutputStream(getFile(project, name))) {
         ReportSheet.write(report, out);
      }

      return true;
   }

   /**
    * Keep a bean's report under a new name.
    * @return false if no project is active, a bean of the new name exists or the file
    * could not be renamed.
    */
   public static boolean doRenameBean(String oldName, String newName) {
      Project project = getProject();

      if(project == null) {
         return false;
      }

      File from = getFile(project, oldName);
      File to = getFile(project, newName);

      return !to.exists() && (!from.exists() || from.renameTo(to));
   }

   /**
    * Read the report of a bean of a project, a new report if the bean was never saved.
    */
   public static ReportSheet readBean(Project project, String name) throws IOException {
      File file = getFile(project, name);

      if(!file.exists()) {
         return new StyleSheet();
      }

      try(InputStream in = new FileInputStream(file)) {
         return ReportSheet.read(in);
      }
   }

   private static Project getProject() {
      Browser browser = Browser.getActiveBrowser();

      return (browser == null) ? null : browser.getActiveProject();
   }

   private static File getFile(Project project, String name) {
      return new File(project.getProjectPath().getFullName(), name + ".bean");
   }
}
