/*
 * Reuses the ColorSchemeBorder painting with "ProgressBar" colours and widens the insets to three
 * pixels on each side.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.plaf.UIResource;

public class ProgressBarBorder extends ColorSchemeBorder implements UIResource {
   private static final Insets borderInsets = new Insets( 3, 3, 3, 3 );
   
   public ProgressBarBorder() {
      super( "ProgressBar" );
   }

   public Insets getBorderInsets( Component c ) {
      // Returns the single static Insets object itself rather than a copy; the two-argument form
      // with a null argument returns the same object.
      return borderInsets;
   }
   
   public Insets getBorderInsets( Component c, Insets insets ) {
      if( insets == null ) {
         return getBorderInsets( c );
      }
      insets.top = ProgressBarBorder.borderInsets.top;
      insets.left = ProgressBarBorder.borderInsets.left;
      insets.bottom = ProgressBarBorder.borderInsets.bottom;
      insets.right = ProgressBarBorder.borderInsets.right;
      return insets;
   }   

}
