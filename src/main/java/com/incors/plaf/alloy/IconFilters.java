/*
 * Returns filtered copies of icons by running an ImageIcon's image through one or two shared image
 * filters and wrapping the output in a new ImageIcon. Every method has the same shape: only
 * ImageIcon inputs are filtered, any other Icon comes back as the same object, and in the two-step
 * methods the first filter's output feeds the second.
 */
package com.incors.plaf.alloy;

import com.incors.filter.BlurFilter;
import com.incors.filter.HsbAdjustFilter;
import com.incors.filter.RgbOffsetFilter;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconFilters {
   /**
    * One instance of each filter is created when the class loads and is reused by every call, so
    * all methods share these three objects.
    */
   private static RgbOffsetFilter rgbFilter = new RgbOffsetFilter(-1, -1, 1, 1);
   private static HsbAdjustFilter hsbFilter = new HsbAdjustFilter(0.0F, 1.0F, 0.0F, 1.05F, 0.1F, 1.1F);
   private static BlurFilter blurFilter = new BlurFilter();

   public static Icon applyRgb(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         return new ImageIcon(rgbFilter.filterImage(image));
      } else {
         return icon;
      }
   }

   /**
    * Order matters here: the HSB adjustment runs first and the RGB offset is applied to its
    * result.
    */
   public static Icon applyHsbRgb(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         image = hsbFilter.filterImage(image);
         return new ImageIcon(rgbFilter.filterImage(image));
      } else {
         return icon;
      }
   }

   /**
    * The image is blurred before Swing's GrayFilter builds the disabled version, so the graying
    * works on the blurred pixels.
    */
   public static Icon applyBlurDisabled(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         image = blurFilter.filterImage(image);
         return new ImageIcon(GrayFilter.createDisabledImage(image));
      } else {
         return icon;
      }
   }

   public static Icon applyRgbDisabled(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         image = rgbFilter.filterImage(image);
         return new ImageIcon(GrayFilter.createDisabledImage(image));
      } else {
         return icon;
      }
   }

   public static Icon applyHsbBlur(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         image = hsbFilter.filterImage(image);
         return new ImageIcon(blurFilter.filterImage(image));
      } else {
         return icon;
      }
   }

   public static Icon applyBlur(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         return new ImageIcon(blurFilter.filterImage(image));
      } else {
         return icon;
      }
   }

   public static Icon applyDisabled(Icon icon) {
      if(icon instanceof ImageIcon) {
         Image image = ((ImageIcon)icon).getImage();
         return new ImageIcon(GrayFilter.createDisabledImage(image));
      } else {
         return icon;
      }
   }
}
