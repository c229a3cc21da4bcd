package fendato.report.design;

import fendato.report.internal.ReportLog;
import fendato.util.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A button that lets the user choose a file and writes its path into a text field. In
 * resource mode a file under a folder of the class path is written as a resource path,
 * such as /images/logo.gif.
 */
public class BrowseButton extends JButton {
   public BrowseButton() {
      super(Catalog.getString("Browse") + "...");
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            browse();
         }
      });
   }

   public void setTextField(JTextField field) {
      this.field = field;
   }

   public JTextField getTextField() {
      return field;
   }

   /**
    * Set whether the path is written as a class path resource when it can be.
    */
   public void setBrowseResource(boolean resource) {
      this.resource = resource;
   }

   void browse() {
      JFileChooser chooser = new JFileChooser();
      String text = field == null ? "" : field.getText();

      if(text.length() > 0) {
         chooser.setSelectedFile(new File(text));
      }

      if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && field != null) {
         field.setText(getPath(chooser.getSelectedFile()));
      }
   }

   /**
    * Get the path to write for a file.
    */
   String getPath(File file) {
      String path = file.getAbsolutePath();

      try {
         Enumeration dirs = BrowseButton.class.getClassLoader().getResources("");

         while(resource && dirs.hasMoreElements()) {
            URL url = (URL) dirs.nextElement();
            String dir = url.getProtocol().equals("file") ?
               new File(url.toURI()).getAbsolutePath() + File.separator : null;

            if(dir != null && path.startsWith(dir)) {
               return "/" + path.substring(dir.length()).replace(File.separatorChar, '/');
            }
         }
      }
      catch(Exception ex) {
         ReportLog.print(ex);
      }

      return path;
   }

   private JTextField field;
   private boolean resource = false;
}
