package com.incors.plaf.alloy;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

import javax.swing.DebugGraphics;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Test;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.TexturedColor;
import com.incors.plaf.alloy.themes.acid.AcidTheme;

/**
 * The delegates and borders are built directly: the Alloy defaults are put into the UIManager for
 * each test and taken out after it, as no licence is at hand.
 */
public class AlloyPaintTest {
   private UIDefaults defaults = new UIDefaults();

   private void install(DefaultAlloyTheme theme) {
      defaults = new AlloyLookAndFeel(theme).getDefaults();
      for(Map.Entry<Object, Object> e : defaults.entrySet()) {
         UIManager.put(e.getKey(), e.getValue());
      }
   }

   @After
   public void uninstall() {
      for(Object key : defaults.keySet()) {
         UIManager.put(key, null);
      }
   }

   private static BufferedImage paint(JComponent c, int width, int height) {
      c.setSize(width, height);
      c.doLayout();
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      c.paint(g);
      g.dispose();
      return image;
   }

   /**
    * A row of the given fill as its base gradient paints it into an area of that width.
    */
   private static int[] fillRow(Color color, boolean vertical, int width, int height, int row) {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      Fillable fill = (Fillable) ((ColorSet) color).getBase();
      if(vertical) {
         fill.paintFill(g, 0, 0, width, height);
      } else {
         fill.paintOutline(g, 0, 0, width, height);
      }
      return image.getRGB(0, row, width, 1, null, 0, width);
   }

   @Test
   public void tabsArePaintedInTheThemeColours() {
      install(new AcidTheme());
      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab("One", new JPanel());
      tabs.addTab("Two", new JPanel());
      BufferedImage image = paint(tabs, 200, 100);
      assertTrue(tabs.getUI() instanceof AlloyTabbedPaneUI);

      // the selected tab takes the plain face, the other the tab gradient from its top down
      Rectangle selected = tabs.getBoundsAt(0);
      assertEquals(UIManager.getColor("control").getRGB(), image.getRGB(selected.x + 3, selected.y + selected.height / 2));
      Rectangle other = tabs.getBoundsAt(1);
      int row = other.height / 2;
      int[] expected = fillRow(UIManager.getColor("TabbedPane.tabTopBackground"), false, other.width - 1, other.height, row - 1);
      assertEquals(expected[2], image.getRGB(other.x + 3, other.y + row));
      assertNotEquals(expected[2], image.getRGB(selected.x + 3, selected.y + row));
   }

   /**
    * The thumb and the arrow buttons take the theme's thumb gradient across the bar, the track its
    * own; the spinner's buttons are the same arrow buttons with the arrow in the dark shadow.
    */
   @Test
   public void scrollBarAndSpinnerArePaintedInTheThemeColours() {
      install(new DefaultAlloyTheme());
      JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 0, 20, 0, 100);
      BufferedImage image = paint(bar, 16, 200);
      int[] thumb = fillRow(UIManager.getColor("ScrollBar.thumbVerticalBackground"), true, 14, 1, 0);
      int[] track = fillRow(UIManager.getColor("ScrollBar.background"), true, 16, 1, 0);
      for(int x = 1; x < 15; x++) {
         assertEquals(thumb[x - 1], image.getRGB(x, 20));
         assertEquals(thumb[x - 1], image.getRGB(x, 2));
         assertEquals(track[x], image.getRGB(x, 100));
      }

      JSpinner spinner = new JSpinner();
      image = paint(spinner, 80, 24);
      Component next = null;
      for(Component c : spinner.getComponents()) {
         if("Spinner.nextButton".equals(c.getName())) {
            next = c;
         }
      }
      assertTrue(next instanceof ArrowButton);
      Rectangle r = next.getBounds();
      assertEquals(fillRow(UIManager.getColor("ScrollBar.thumbVerticalBackground"), true, r.width - 2, 1, 0)[0],
         image.getRGB(r.x + 1, r.y + r.height / 2));
      // the widest row of the upward arrow, half as wide as the button
      assertEquals(UIManager.getColor("ScrollBar.thumbDarkShadow").getRGB(),
         image.getRGB(r.x + r.width / 2, r.y + (r.height - 4) / 2 + 3));
   }

   @Test
   public void bordersArePaintedInTheThemeColours() {
      install(new AcidTheme());
      JButton button = new JButton("Button");
      assertEquals(UIManager.getColor("Button.borderColor").getRGB(), paint(button, 80, 24).getRGB(1, 12));
      button.setEnabled(false);
      assertEquals(UIManager.getColor("Button.borderDisabledColor").getRGB(), paint(button, 80, 24).getRGB(1, 12));
      JTextField field = new JTextField("text");
      assertEquals(UIManager.getColor("TextField.borderColor").getRGB(), paint(field, 80, 24).getRGB(1, 12));
   }

   /**
    * Under Xvfb without a window manager the toolkit cannot maximize, so the pane leaves out that
    * button; a pane that offers it shows that it asks the frame to maximize.
    */
   @Test
   public void titleButtonsIconifyMaximizeAndCloseTheFrame() throws Exception {
      install(new DefaultAlloyTheme());
      final int[] requested = {-1};
      final JFrame frame = new JFrame("Alloy") {
         public void setExtendedState(int state) {
            requested[0] = state;
            super.setExtendedState(state);
         }
      };
      SwingUtilities.invokeAndWait(() -> {
         frame.setUndecorated(true);
         frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
         frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         frame.setSize(300, 200);
         frame.setVisible(true);
      });
      final AbstractTitlePane pane = (AbstractTitlePane) ((AlloyRootPaneUI) frame.getRootPane().getUI()).getTitlePane();
      assertTrue(pane.getHeight() > 0);

      SwingUtilities.invokeAndWait(() -> pane.iconifyButton.doClick());
      assertEquals(Frame.ICONIFIED, frame.getExtendedState());
      SwingUtilities.invokeAndWait(() -> frame.setExtendedState(Frame.NORMAL));

      SwingUtilities.invokeAndWait(() -> {
         RootPaneTitlePane full = new RootPaneTitlePane(frame.getRootPane()) {
            protected boolean hasMaximizeButton() {
               return true;
            }
         };
         full.maximizeButton.doClick();
         assertEquals(Frame.MAXIMIZED_BOTH, requested[0]);
         // a double click on the bar maximizes or restores as well
         int expected = full.isMaximized() ? Frame.NORMAL : Frame.MAXIMIZED_BOTH;
         requested[0] = -1;
         full.dispatchEvent(new MouseEvent(full, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 5, 2, false, MouseEvent.BUTTON1));
         assertEquals(expected, requested[0]);
         full.uninstall();
      });

      SwingUtilities.invokeAndWait(() -> pane.closeButton.doClick());
      assertFalse(frame.isDisplayable());
   }

   /**
    * A toggle button border drawn at an origin looks as one drawn at 0, 0; a palette title pane
    * in right-to-left ends its dotted band 2 px inside its right edge, as it starts 2 px inside the
    * left one in left-to-right.
    */
   @Test
   public void bordersAndPaletteTitleKeepToTheirBounds() throws Exception {
      install(new DefaultAlloyTheme());
      JToggleButton button = new JToggleButton("Toggle");
      ToggleButtonBorder border = new ToggleButtonBorder();
      BufferedImage atZero = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
      BufferedImage atFour = new BufferedImage(44, 24, BufferedImage.TYPE_INT_RGB);
      Graphics g = atZero.getGraphics();
      border.paintBorder(button, g, 0, 0, 40, 20);
      g.dispose();
      g = atFour.getGraphics();
      border.paintBorder(button, g, 4, 4, 40, 20);
      g.dispose();
      assertArrayEquals(atZero.getRGB(0, 0, 40, 20, null, 0, 40), atFour.getRGB(4, 4, 40, 20, null, 0, 40));

      final BufferedImage[] title = new BufferedImage[2];
      SwingUtilities.invokeAndWait(() -> {
         JFrame frame = new JFrame();
         RootPaneTitlePane pane = new RootPaneTitlePane(frame.getRootPane());
         pane.setUseCustomLayout(true);
         pane.setSize(100, 13);
         for(int i = 0; i < 2; i++) {
            pane.setComponentOrientation(i == 0 ? ComponentOrientation.LEFT_TO_RIGHT : ComponentOrientation.RIGHT_TO_LEFT);
            title[i] = new BufferedImage(100, 13, BufferedImage.TYPE_INT_RGB);
            Graphics tg = title[i].getGraphics();
            pane.paintComponent(tg);
            tg.dispose();
         }
         pane.uninstall();
         frame.dispose();
      });
      // the bar's colours change only downwards, so columns free of the band match
      for(int x : new int[] {0, 1, 98, 99}) {
         assertArrayEquals(title[0].getRGB(0, 0, 1, 13, null, 0, 1), title[x < 50 ? 0 : 1].getRGB(x, 0, 1, 13, null, 0, 1));
      }
      assertFalse(Arrays.equals(title[0].getRGB(0, 0, 1, 13, null, 0, 1), title[1].getRGB(20, 0, 1, 13, null, 0, 1)));
   }

   /**
    * Resizing a window without dynamic layout draws its edges through a graphics that it gives
    * back.
    */
   @Test
   public void resizeStepDisposesTheWindowGraphics() {
      final boolean[] disposed = {false};
      JFrame frame = new JFrame() {
         public Graphics getGraphics() {
            return new DebugGraphics(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics()) {
               public void dispose() {
                  disposed[0] = true;
                  super.dispose();
               }
            };
         }
      };
      frame.setBounds(0, 0, 200, 100);
      assertFalse(Toolkit.getDefaultToolkit().isDynamicLayoutActive());
      new AlloyRootPaneUI().changeWindowBounds(frame, 0, 0, 10, 10);
      assertEquals(new Rectangle(0, 0, 210, 110), frame.getBounds());
      assertTrue(disposed[0]);
      frame.dispose();
   }

   /**
    * Stops that no colour uses any more are let go once they were painted, with no later fill
    * to push them out.
    */
   @Test
   public void paintedStopsAreNotKeptByTheCaches() throws Exception {
      BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
      MultiStopGradient stops = new MultiStopGradient(new Color[] {Color.red, Color.blue}, new float[] {0f, 1f});
      WeakReference<MultiStopGradient> gone = new WeakReference<>(stops);
      Graphics2D g = image.createGraphics();
      g.setClip(0, 0, 30, 30);
      new TexturedColor(Color.red, stops).paintFill(g, 0, 0, 30, 30);
      new TexturedColor(Color.red, stops).paintOutline(g, 0, 0, 30, 30);
      g.dispose();
      assertEquals(Color.red.getRGB(), image.getRGB(0, 0));
      stops = null;
      g = image.createGraphics();
      g.setClip(0, 0, 30, 30);
      // another fill takes the pooled paint context from the first stops
      new TexturedColor(Color.green, new MultiStopGradient(new Color[] {Color.green}, new float[] {0f})).paintFill(g, 0, 0, 30, 30);
      g.dispose();
      for(int i = 0; i < 20 && gone.get() != null; i++) {
         System.gc();
         Thread.sleep(10);
      }
      assertNull(gone.get());
   }

   /**
    * The RGB offset adds (-1, -1, 1) to the colour and 1 to alpha; the HSB adjustment scales
    * brightness by 1.1 and adds 0.1, keeping alpha.
    */
   @Test
   public void iconFiltersChangePixelsByTheirParameters() throws Exception {
      BufferedImage source = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
      source.setRGB(0, 0, 0xfe804020);
      source.setRGB(1, 0, 0x80808080);
      ImageIcon icon = new ImageIcon(source);

      assertArrayEquals(new int[] {0xff7f3f21, 0x817f7f81}, pixels(IconFilters.applyRgb(icon)));
      // grey 128 has brightness 0.502, which becomes 0.652, that is 166
      assertEquals(0x81a5a5a7, pixels(IconFilters.applyHsbRgb(icon))[1]);
   }

   private static int[] pixels(javax.swing.Icon icon) throws InterruptedException {
      int[] pixels = new int[2];
      new PixelGrabber(((ImageIcon) icon).getImage(), 0, 0, 2, 1, pixels, 0, 2).grabPixels();
      return pixels;
   }
}
