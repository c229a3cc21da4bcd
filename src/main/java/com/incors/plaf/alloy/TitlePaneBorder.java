/*
 * Paints the frame around internal frames, their desktop icons and the root panes of decorated
 * windows. The frame consists of a title-coloured band, light and dark one-pixel outer edges,
 * sides and bottom cornerSize wide, and resize grips. updateColors derives the active and inactive
 * colour sets from "<prefix>.titleBackground" once, when the border is constructed. paintBorder
 * first works out whether the component is selected, resizable and maximized, and how tall its
 * title area is. It then either paints the full frame or hands off to paintMaximized, which draws
 * only the title band and the top inset. getBorderInsets returns insets without sides or bottom
 * for maximized frames and cornerSize insets otherwise.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.RootPaneUI;
import javax.swing.plaf.UIResource;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;
import com.incors.filter.ColorUtil;

class TitlePaneBorder extends AbstractBorder implements UIResource {

   private String titlePrefix;

   protected int cornerSize = 5;
   /**
    * This is built from the initial value of cornerSize, so a subclass that changes cornerSize
    * must also rebuild insets, as the thin variant does.
    */
   protected Insets insets = new Insets( 2, cornerSize, cornerSize, cornerSize );
   /**
    * Maximized frames keep only the two-pixel top inset.
    */
   protected Insets maximizedInsets = new Insets( 2, 0, 0, 0 );

   // Colors for the active and the inactive state
   protected Color activeBackground;
   protected Color activeDark;
   protected Color activeLight; 
   protected Color activeBorderDark;
   protected Color activeBorderLight;
   protected Color inactiveBackground;
   protected Color inactiveDark;
   protected Color inactiveLight;
   protected Color inactiveBorderDark;
   protected Color inactiveBorderLight;
   
   public TitlePaneBorder( String titlePrefix ) {
      this.titlePrefix = titlePrefix;
      updateColors();
   }
   
   protected void updateColors() {
      Color titleBackground = UIManager.getColor( titlePrefix + ".titleBackground" );
      // For a ColorSet, its disabled colour becomes the active background and its base colour
      // becomes the inactive one. When paintMode is nonzero, or when the colour is a plain Color,
      // both states share the same colour.
      if( titleBackground instanceof ColorSet ) {
         activeBackground = ((ColorSet) titleBackground).getDisabled();
         inactiveBackground = ((ColorSet) titleBackground).getBase();
         if( AlloyColorTheme.paintMode != 0 ) {
            activeBackground = titleBackground;
            inactiveBackground = titleBackground;
         }
      } else {
         activeBackground = titleBackground;
         inactiveBackground = titleBackground;
      }
      
      // As hsb[2] goes from 0 to 1, the dark alpha argument falls from 104 to 24 and the light one
      // rises from 16 to 120; at 0.5 they are 64 and 68.
      float hsb[] = ColorUtil.rgbToHsb( activeBackground.getRGB(), null );
      activeDark = ColorUtil.withAlpha( Color.black, (int )(100 + 4 - hsb[2] * 80));
      activeLight = ColorUtil.withAlpha( Color.white, (int)(8 + 8 + hsb[2] * 104));
      
      hsb = ColorUtil.rgbToHsb( inactiveBackground.getRGB(), null );
      inactiveDark = ColorUtil.withAlpha( Color.black, (int )(100 + 4 - hsb[2] * 80));
      inactiveLight = ColorUtil.withAlpha( Color.white, (int)(8 + 8 + hsb[2] * 104));
      
   	// The border colours mix the translucent dark and light with the matching background through
   	// ColorUtil.blend. They are used for the inner edges around the content opening.
   	activeBorderDark = ColorUtil.blend( activeDark, activeBackground );
   	activeBorderLight = ColorUtil.blend( activeLight, activeBackground );
   	inactiveBorderDark = ColorUtil.blend( inactiveDark, inactiveBackground );
   	inactiveBorderLight = ColorUtil.blend( inactiveLight, inactiveBackground );	
   }

   public void paintBorder( Component c, Graphics g, int x, int y, int w, int h ) {
      boolean selected = false;
      boolean resizable = false;
      int titleHeight = 0;

      // The title height is what remains of the frame's height after the menu bar, the content
      // pane and, unless the frame is maximized, the top and bottom insets. For example, a
      // 300-pixel frame with a 20-pixel menu bar, a 240-pixel content pane and insets of 2 and 5
      // gives 300 - 20 - 240 - 7 = 33.
      if ( c instanceof JInternalFrame ) {
         JInternalFrame frame = ( JInternalFrame ) c;
         selected = frame.isSelected();
         resizable = frame.isResizable();
         boolean maximized = frame.isMaximum();
         Component menuBar = frame.getJMenuBar();
         int menuBarHeight = menuBar == null ? 0 : menuBar.getHeight();
         Component content = frame.getContentPane();
         int contentHeight = content == null ? 0 : content.getHeight();
         int insetHeight = maximized ? 0 : (insets.top + insets.bottom);
         titleHeight = frame.getHeight() - menuBarHeight - contentHeight - insetHeight;
         // Maximized internal frames return here, so the resizable flag and the colour choice
         // below are never used for them.
         if (maximized) {
            paintMaximized( c, g, x, y, w, h, titleHeight, selected );
            return;
         }
      }
      // A desktop icon takes its selection state from its internal frame and counts all the height
      // inside the insets as title.
      if ( c instanceof JInternalFrame.JDesktopIcon ) {
         selected = ( ( JInternalFrame.JDesktopIcon ) c ).getInternalFrame().isSelected();
         titleHeight = h - (insets.top + insets.bottom);
      }
      if ( c instanceof JRootPane ) {
         JRootPane rootPane = ( JRootPane ) c;
         RootPaneUI ui = rootPane.getUI();
         // A root pane without a window ancestor is painted as unselected, and a nonzero paintMode
         // also forces it to unselected.
         Window window = SwingUtilities.getWindowAncestor( c );
         if ( window != null ) {
            selected = window.isActive();
            if ( AlloyColorTheme.paintMode != 0 ) selected = false;
         } else {
            selected = false;
         }
         // Only AlloyRootPaneUI exposes a title pane; with any other UI, the title height stays
         // zero.
         if ( ui instanceof AlloyRootPaneUI ) {
            JComponent titlePane = ((AlloyRootPaneUI)ui).getTitlePane();
            titleHeight = titlePane == null ? 0 : titlePane.getHeight();
         }
         if ( window instanceof Frame ) {
            // The maximized bits are tested through a mask, so any other state bits set alongside
            // them do not change the result.
            if ((((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
               paintMaximized( c, g, x, y, w, h, titleHeight, selected );
               return;
            }
            resizable = ( ( Frame ) window ).isResizable();
         }
         if ( window instanceof Dialog ) {
            resizable = ( ( Dialog ) window ).isResizable();
         }
      }

      Color background;
      Color dark;
      Color light;
      Color borderDark;
      Color borderLight;
      
      // When paintMode is nonzero, a selected frame still takes the inactive colours.
      if ( selected ) {
         background = activeBackground;
         dark = activeDark;
         light = activeLight;
         borderDark = activeBorderDark;                         
         borderLight = activeBorderLight;
         if ( AlloyColorTheme.paintMode != 0 ) {
            background = inactiveBackground;
            dark = inactiveDark;
            light = inactiveLight;
            borderDark = inactiveBorderDark;                         
            borderLight = inactiveBorderLight;
         }
      } else {
         background = inactiveBackground;
         dark = inactiveDark;
         light = inactiveLight;
         borderDark = inactiveBorderDark;                         
         borderLight = inactiveBorderLight;
      }
      
      g.translate( x, y );
      

      // A Fillable background paints its own outline over the title band plus the top inset.
      // Otherwise, and also on top of the outline when paintMode is nonzero, the band is filled as
      // left, right and middle strips titleHeight rows tall.
      if ( background instanceof Fillable ) {
         ((Fillable) background).paintOutline(g, 0, 0, w, titleHeight + insets.top);
         if ( AlloyColorTheme.paintMode != 0 ) {
            g.setColor( background );
            g.fillRect(0, 0, cornerSize, titleHeight);
            g.fillRect(w - cornerSize, 0, cornerSize, titleHeight);
            g.fillRect( cornerSize, 0, w - cornerSize * 2, titleHeight );
         }
      } else {
         g.setColor( background );      
         g.fillRect(0, 0, cornerSize, titleHeight);
         g.fillRect(w - cornerSize, 0, cornerSize, titleHeight);
         g.fillRect( cornerSize, 0, w - cornerSize * 2, titleHeight );
      }
      
      // Below the title, both sides are filled cornerSize wide down to the bottom, and a bottom
      // strip cornerSize tall fills the gap between them. With w=200, h=100, titleHeight=20, a top
      // inset of 2 and cornerSize 5, the sides start at y=22 and run 78 rows, and the bottom strip
      // spans x=5..194 at y=95.
      g.setColor( background );      
      g.fillRect( 0, titleHeight + insets.top, cornerSize, h - titleHeight - insets.top );
      g.fillRect( w - cornerSize, titleHeight + insets.top, cornerSize, h - titleHeight - insets.top );
      g.fillRect( cornerSize, h - cornerSize, w - cornerSize * 2, cornerSize );

      // Light runs down the left edge and across the top. Dark, drawn later, runs down the right
      // edge, and borderDark closes the last row.
      g.setColor( light );
      g.fillRect( 0, 0, 1, h - 1 );
      g.fillRect( 1, 0, w - 2, 1 );

      // The inner edges outline the content opening: borderLight along its right side and bottom,
      // and borderDark along its left side at x = cornerSize - 1.
      g.setColor( borderLight );
      g.fillRect( w - cornerSize, titleHeight + insets.top, 1, h - titleHeight - insets.top - insets.bottom );
      g.fillRect( cornerSize, h - cornerSize, w - cornerSize * 2 + 1, 1 );

      g.setColor( dark );
      g.fillRect( w - 1, 1, 1, h - 1 );

      g.setColor( borderDark );
      g.fillRect( cornerSize - 1, titleHeight + insets.top - 1, 1, h - titleHeight - insets.top - insets.bottom + 1 );
      g.fillRect( 1, h - 1, w - 2, 1 );

      // Grips are drawn only for resizable frames, and subclasses can replace them by overriding
      // paintGrips.
      if ( resizable ) {
         paintGrips( g, x, y, w, h, background, borderLight, borderDark );
      }
      
      g.translate( -x, -y );
   }
   
   /**
    * Draws three dots in each bottom corner: two along the bottom, five pixels apart, and one five
    * pixels above the corner dot. Positions are relative to the already translated origin, and the
    * x and y arguments are not used.
    */
   protected void paintGrips( Graphics g, int x, int y, int w, int h, Color background, Color borderLight, Color borderDark ) {
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, 1, h - 4 );
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, 6, h - 4 );
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, 1, h - 9 );
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, w - 4, h - 4 );
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, w - 9, h - 4 );
      AlloyPaintUtils.paintGradientDot( g, background, borderDark, borderLight, w - 4, h - 9 );
   }

   /**
    * Chooses colours the same way as paintBorder but without the border colours. It paints only
    * the side strips of the title band and the light and dark lines beside the top inset.
    */
   protected void paintMaximized( Component c, Graphics g, int x, int y, int w, int h, int titleHeight, boolean selected ) {
      Color background;
      Color dark;
      Color light;
      
      if ( selected ) {
         background = activeBackground;
         dark = activeDark;
         light = activeLight;
         if ( AlloyColorTheme.paintMode != 0 ) {
            background = inactiveBackground;
            dark = inactiveDark;
            light = inactiveLight;
         }
      } else {
         background = inactiveBackground;
         dark = inactiveDark;
         light = inactiveLight;
      }
      
      g.translate( x, y );
      
      if ( background instanceof Fillable ) {
         ((Fillable) background).paintOutline(g, 0, 0, w, titleHeight);
         if ( AlloyColorTheme.paintMode != 0 ) {
            g.setColor( background );
            g.fillRect( 0, 1, cornerSize - 1, titleHeight - 2 );
            g.fillRect( w - cornerSize, 1, cornerSize - 1, titleHeight - 2 );
         }
      } else {
         g.setColor( background );
         g.fillRect( 0, 1, cornerSize - 1, titleHeight - 2 );
         g.fillRect( w - cornerSize, 1, cornerSize - 1, titleHeight - 2 );
      }
      
      g.setColor( light );
      g.fillRect( 1, 0, w - 2, 1 );
      // The light line covers the first insets.top rows at the left edge, while the dark line on
      // the right starts one row lower.
      g.fillRect( 0, 0, 1, insets.top );
      
      g.setColor( dark );
      g.fillRect( w - 1, 1, 1, insets.top - 1 );
      
      g.translate( -x, -y );
   }

   /**
    * Maximized internal frames, and root panes whose window's extended state equals exactly
    * MAXIMIZED_BOTH, get maximizedInsets; every other component gets insets. In both cases the
    * field object itself is returned.
    */
   public Insets getBorderInsets( Component c ) {
      if ( c instanceof JInternalFrame && ( (JInternalFrame) c ).isMaximum() ) {
         return maximizedInsets;
      } else if ( c instanceof JRootPane ) {
         Window window = SwingUtilities.getWindowAncestor( c );
         if ( window instanceof Frame && ( ( Frame ) window ).getExtendedState() == Frame.MAXIMIZED_BOTH ) {
            return maximizedInsets;
         } else {
            return insets;
         }
      }
      return insets;
   }

   /**
    * Copies the chosen values into newInsets, which is written to without a null check.
    */
   public Insets getBorderInsets( Component c, Insets newInsets ) {
      Insets tmpInsets = getBorderInsets(c);
      newInsets.top = tmpInsets.top;
      newInsets.left = tmpInsets.left;
      newInsets.bottom = tmpInsets.bottom;
      newInsets.right = tmpInsets.right;
      return newInsets;
   }
}
