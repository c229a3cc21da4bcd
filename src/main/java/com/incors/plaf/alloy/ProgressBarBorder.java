package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.plaf.UIResource;

/**
 * Same painting as ColorSchemeBorder with ProgressBar.* keys, but with 3-pixel insets instead of
 * 2.
 */
public class ProgressBarBorder extends ColorSchemeBorder implements UIResource {
   private static final Insets borderInsets2 = new Insets( 3, 3, 3, 3 );
   
   public ProgressBarBorder() {
      super( "ProgressBar" );
   }

   public Insets getBorderInsets( Component c ) {
      // Returns the shared static instance, so callers must not modify it.
      return borderInsets2;
   }
   
   public Insets getBorderInsets( Component c, Insets insets ) {
      // A null argument yields the shared instance, not a new Insets.
      if( insets == null ) {
         return getBorderInsets( c );
      }
      insets.top = ProgressBarBorder.borderInsets2.top;
      insets.left = ProgressBarBorder.borderInsets2.left;
      insets.bottom = ProgressBarBorder.borderInsets2.bottom;
      insets.right = ProgressBarBorder.borderInsets2.right;
      return insets;
   }   

}
