package fendato.report.internal;

import java.awt.Frame;
import java.net.URL;
import javax.swing.ImageIcon;

/**
 * Creates the grid menus that pick a size.
 */
public class PagesMenuFactory {
   /**
    * Create a menu of a grid of rows by columns, each cell showing an image resource.
    */
   public static PagesMenu createPagesMenu(Frame owner, int rows, int cols, String icon) {
      URL url = icon == null ? null : PagesMenuFactory.class.getResource(icon);

      return new PagesMenu(owner, rows, cols, url == null ? null : new ImageIcon(url));
   }
}
