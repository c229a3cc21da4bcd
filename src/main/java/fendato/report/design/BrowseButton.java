package fendato.report.design;

import fendato.util.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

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

      if(resource) {
         String[] dirs = System.getProperty("java.class.path").split(File.pathSeparator);

         for(int i = 0; i < dirs.length; i++) {
            String dir = new File(dirs[i]).getAbsolutePath() + File.separator;

            if(new File(dirs[i]).isDirectory() && path.startsWith(dir)) {
               return "/" + path.substring(dir.length()).replace(File.separatorChar, '/');
            }
         }
      }

      return path;
   }

   private JTextField field;
   private boolean resource = false;
}
