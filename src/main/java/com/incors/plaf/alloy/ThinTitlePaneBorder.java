/*
 * A title pane border with two-pixel corners and side and bottom insets, whose empty paintGrips
 * stops resize grips from being drawn.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

class ThinTitlePaneBorder extends TitlePaneBorder {

   public ThinTitlePaneBorder( String prefix ) {
      super( prefix );
      cornerSize = 2;
      insets = new Insets(2, cornerSize, cornerSize, cornerSize);
   }

   protected void paintGrips( Graphics g, int x, int y, int w, int h, Color b, Color s, Color h2 ) {
      // no grip painting in "thin" mode
   }
}
