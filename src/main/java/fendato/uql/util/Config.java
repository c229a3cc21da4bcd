package fendato.uql.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Settings and resources of the query layer.
 */
public class Config {
   /**
    * Get the icon image of a query, null if it cannot be loaded.
    */
   public static synchronized Image getQueryIcon() {
      if(queryIcon == null) {
         URL url = Config.class.getResource("/fendato/uql/builder/images/query.gif");
         queryIcon = (url == null) ? null : new ImageIcon(url).getImage();
      }

      return queryIcon;
   }

   private static Image queryIcon;
}
