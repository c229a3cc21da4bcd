package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicBorders;

/**
 * <p>Useful painting methods.</p>
 *
 */
public class AlloyPaintUtils
{
	/**
	 * <p>Constants to specify which corner should be drawn.</p>
	 */
	public static final int CORNER_TOP_LEFT     = 1;
	/**
	 * Corner positions map to grip directions 0 to 3: top-left 0, bottom-left 1, bottom-right 2,
	 * top-right 3. Any other value draws nothing.
	 */
	public static final int CORNER_BOTTOM_LEFT  = 2;
	public static final int CORNER_BOTTOM_RIGHT = 3;
	public static final int CORNER_TOP_RIGHT    = 4;

	private static BorderPainter borderHelper = new BorderPainter();
	/**
	 * The version flags are filled once by detectJavaVersion.
	 */
	private static boolean initialized = false, java13 = false, java14 = false;

	/**
	 * <p>Draws an outer frame with the given color.</p>
	 */
	public static void drawOuterFrame(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		// Edges stop 3 px short of each end so the large corner grips fill the ends.
		g.setColor(color);

		// Draw horizontal bars
		g.fillRect(x + 3, y, width - 6, 1);
		g.fillRect(x, y + 3, 1, height - 6);

		g.fillRect(x + 3, y + height - 1, width - 6, 1);
		g.fillRect(x + width - 1, y + 3, 1, height - 6);

		// Draw corners
		drawCornerBorder(g, color, x, y, CORNER_TOP_LEFT);
		// Corner anchors are the last pixel of a row or column, hence width - 1 and height - 1.
		drawCornerBorder(g, color, x + width - 1, y, CORNER_TOP_RIGHT);

		drawCornerBorder(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
		drawCornerBorder(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
	}

	/**
	 * Draws only the bottom and right edges and the three corners touching them; the top-left
	 * corner is left out.
	 */
	public static void drawOuterBottomRightEdges(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		g.setColor(color);

		// Draw horizontal bar
		g.fillRect(x + 3, y + height - 1, width - 6, 1);
		g.fillRect(x + width - 1, y + 3, 1, height - 6);

		// Draw corners
		drawCornerBorder(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
		drawCornerBorder(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
		drawCornerBorder(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
	}

	/**
	 * Mirror of drawOuterBottomRightEdges: the top and left edges and the three corners touching
	 * them.
	 */
	public static void drawOuterTopLeftEdges(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		g.setColor(color);

		// Draw horizontal bar
		g.fillRect(x + 3, y, width - 6, 1);
		g.fillRect(x, y + 3, 1, height - 6);

		// Draw corners
		drawCornerBorder(g, color, x, y, CORNER_TOP_LEFT);
		drawCornerBorder(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
		drawCornerBorder(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
	}

	/**
	 * <p>Draws an outer frame with bevel and the given color.</p>
	 */
	public static void drawBevelFrame(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		g.setColor(color);

		// A frame 1 px wide or high is drawn as one solid bar. Larger frames inset each edge by 2
		// px at both ends for the small corner grips.
		if(width == 1) {
			// Draw vertical bar
			g.fillRect(x, y, 1, height);
			return;
		}

		if (height == 1) {
			// Draw horizontal bar
			g.fillRect(x, y, width, 1);
			return;
		}
		
		// Draw horizontal bars
		g.fillRect(x + 2, y, width - 4, 1);
		g.fillRect(x + 2, y + height - 1, width - 4, 1);

		// Draw vertical bars
		g.fillRect(x, y + 2, 1, height - 4);
		g.fillRect(x + width - 1, y + 2, 1, height - 4);

		// Draw corners
		drawCornerShadow(g, color, x, y, CORNER_TOP_LEFT);
		drawCornerShadow(g, color, x + width - 1, y, CORNER_TOP_RIGHT);

		drawCornerShadow(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
		drawCornerShadow(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);		
	}

	/**
	 * <p>Draws a bevel with the given color.</p>
	 */
	public static void drawBevelBottomRightEdges(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		g.setColor(color);

		// Draw horizontal bar
		g.fillRect(x + 2, y + height - 1, width - 4, 1);
		g.fillRect(x + width - 1, y + 2, 1, height - 4);

		// Draw corners
		drawCornerShadow(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
		drawCornerShadow(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
		drawCornerShadow(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);		
	}

	/**
	 * <p>Draws a bevel with the given color.</p>
	 */
	public static void drawBevelTopLeftEdges(Graphics g, Color color, int x, int y, int width, int height)
	{
		if (color == null)
			return;

		g.setColor(color);

		// Draw horizontal bar
		g.fillRect(x + 2, y, width - 4, 1);
		g.fillRect(x, y + 2, 1, height - 4);

		// Draw corners
		drawCornerShadow(g, color, x, y, CORNER_TOP_LEFT);
		drawCornerShadow(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
		drawCornerShadow(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
	}

	/**
	 * <p>Paints the border of the given corner in the specified color.</p>
	 */
	public static void drawCornerBorder(Graphics g, Color color, int x, int y, int position)
	{
		if (color == null)
			return;

		// The caller's color is restored afterwards.
		Color oldColor = g.getColor();

		switch (position)
		{
		case CORNER_TOP_LEFT:
			GripPainter.paintGripLarge(g, color, x, y, 0);
			break;
		case CORNER_TOP_RIGHT:
			GripPainter.paintGripLarge(g, color, x, y, 3);
			break;
		case CORNER_BOTTOM_LEFT:
			GripPainter.paintGripLarge(g, color, x, y, 1);
			break;
		case CORNER_BOTTOM_RIGHT:
			GripPainter.paintGripLarge(g, color, x, y, 2);
			break;
		}

		g.setColor(oldColor);
	}

	/**
	 * <p>Paints the shadow of the given corner in the specified color.</p>
	 */
	public static void drawCornerShadow(Graphics g, Color color, int x, int y, int position)
	{
		if (color == null)
			return;

		Color oldColor = g.getColor();

		switch (position)
		{
		case CORNER_TOP_LEFT:
			GripPainter.paintGripSmall(g, color, x, y, 0);
			break;
		case CORNER_TOP_RIGHT:
			GripPainter.paintGripSmall(g, color, x, y, 3);
			break;
		case CORNER_BOTTOM_LEFT:
			GripPainter.paintGripSmall(g, color, x, y, 1);
			break;
		case CORNER_BOTTOM_RIGHT:
			GripPainter.paintGripSmall(g, color, x, y, 2);
			break;
		}

		g.setColor(oldColor);
	}

	/**
	 * <p>Paints a gradient pattern rect with the given default color.</p>
	 */
	public static void paintGradientRect(Graphics g, Color c3, Color c1, Rectangle r, boolean forceCentered)
	{
		paintGradientRectAt(g, null, c3, c1, r.x, r.y, r.width, r.height, forceCentered);
	}

	public static void paintGradientRect(Graphics g, Color c3, Color c1, Color c0, Rectangle r, boolean forceCentered)
	{
		paintGradientRectAt(g, c3, c1, c0, r.x, r.y, r.width, r.height, forceCentered);
	}

	public static void paintGradientRect(Graphics g, Color c3, Color c1, int x, int y, int width, int height,
		boolean forceCentered)
	{
		paintGradientRectAt(g, null, c3, c1, x, y, width, height, forceCentered);
	}

	/**
	 * <p>Paints the given grid at the specified position.</p>
	 */
	public static void paintGradientRectAt(Graphics g, Color c3, Color c1, Color c0, int x, int y, int width, int height, boolean forceCentered)
	{
		// Nothing is painted when the area lies outside the clip.
		if (!g.hitClip(x, y, width, height))
			return;

		int origWidth = width, origHeight = height;

		if (forceCentered)
		{
			// Sizes are trimmed to whole 3 px dots. When centering, the longer side is cut to 6k +
			// 3 so the checker pattern starts and ends with a dot. For example, 20 x 10 becomes 15
			// x 9.
			if (width < height)
			{
				width -= width % 3;
				height -= (height + 3) % 6;
			}
			else
			{
				width -= (width + 3) % 6;
				height -= height % 3;
			}
		}
		else
		{
			width -= width % 3;
			height -= height % 3;
		}

		// Trimmed pixels are split on both sides, and an odd remainder leaves the extra pixel on
		// the right or bottom. For 20 to 15, x moves by 2.
		x += (origWidth - width) / 2;
		y += (origHeight - height) / 2;

		if (g instanceof Graphics2D)
		{
			AlloyPaint p = new AlloyPaint(c3, c1, c0);
			((Graphics2D)g).setPaint(p);

			// An InternalError whose message starts with "MaskFill can only" is swallowed; any
			// other InternalError is rethrown.
			try {
				g.fillRect(x, y, width, height);				
			} catch (InternalError ex) {
				// Ignore "MaskFill can only..."-exception
				if (!ex.getMessage().startsWith("MaskFill can only"))
					throw ex;
			}
			return;
		}

		// Without Graphics2D, dots are drawn one by one: rows 3 px apart, every other row shifted
		// 3 px, dots 6 px apart. Only dots that fit entirely are drawn.
		for (int y2 = y, row = 0; y2 <= y + height - 3; y2 += 3, row++) {
			for (int x2 = (row % 2 == 0) ? x : x + 3; x2 <= x + width - 3; x2 += 6)
				paintGradientDot(g, c3, c1, c0, x2, y2);
		}
	}

	/**
	 * <p>Paints a dot with the given default color.</p>
	 */
	public static void paintGradientDot(Graphics g, Color c3, Color c1, int x, int y)
	{
		paintGradientDot(g, null, c3, c1, x, y);
	}

	/**
	 * <p>Paints a dot with the given colors and position.</p>
	 */
	public static void paintGradientDot(Graphics g, Color c3, Color c1, Color c0, int x, int y)
	{
		if (!g.hitClip(x, y, 3, 3))
			return;

		if (g instanceof Graphics2D)
		{
			AlloyPaint p = new AlloyPaint(c3, c1, c0);
			((Graphics2D)g).setPaint(p);

			try {				
				g.fillRect(x, y, 3, 3);				
			} catch (InternalError ex) {
				// Ignore "MaskFill can only..."-exception
				if (!ex.getMessage().startsWith("MaskFill can only"))
					throw ex;
			}
			return;
		}

		// Draw dot
		g.setColor(c1);
		// The fallback dot paints c1 on its top-left pixels and c0 on its bottom-right ones. c3 is
		// not used, and the centre pixel stays unpainted.
		g.fillRect(x, y, 2, 1);
		g.fillRect(x, y + 1, 1, 1);

		g.setColor(c0);
		g.fillRect(x + 2, y + 1, 1, 1);
		g.fillRect(x + 1, y + 2, 2, 1);
	}

	/**
	 * <p>Paints a gradient of pixels with the given colors.</p>
	 */
	protected static void paintGradientPixels(Graphics g2D, int x, int y, int x1,
		int y1, int width, Color c1, Color c2, Color c0)
	{
		borderHelper.paintPixels(g2D, x, y, x1, y1, width, c1, c2, c0);
	}

	/**
	 * Returns border insets without a margin border, whether alone or as the inner part of a
	 * compound border. A zero result is written into hackInsets (a new one if null); otherwise the
	 * border's own Insets are returned.
	 */
	static public Insets getBorderInsetsWithoutMargin(JComponent c, Insets hackInsets)
	{
		Border border = c.getBorder();

		if (hackInsets == null)
			hackInsets = new Insets(0, 0, 0, 0);

		if (border == null)
		{
			hackInsets.top = hackInsets.left = hackInsets.bottom = hackInsets.right = 0;
			return hackInsets;
		}

		if (border instanceof CompoundBorder)
		{
			// A margin border inside a compound border is not counted.
			CompoundBorder cBorder = (CompoundBorder)border;

			if (cBorder.getInsideBorder() instanceof BasicBorders.MarginBorder)
				return cBorder.getOutsideBorder().getBorderInsets(c);

			return border.getBorderInsets(c);
		}
		else
		{
			if (border instanceof BasicBorders.MarginBorder)
			{
				hackInsets.top = hackInsets.left = hackInsets.bottom = hackInsets.right = 0;
				return hackInsets;
			}

			return border.getBorderInsets(c);
		}
	}

	/**
	 * Walks the owner chain up to the first Frame and returns its icon image; returns null when no
	 * Frame owns the window.
	 */
	static public Image getWindowIcon(Window window)
	{
		java.awt.Image windowIcon = null;

		if (window != null)
		{
			if (window instanceof java.awt.Frame)
				windowIcon = ((java.awt.Frame)window).getIconImage();
			else if (window != null)
				windowIcon = getWindowIcon(window.getOwner());
		}

		return windowIcon;
	}

	/**
	 * <p>Fills an arrow pointing in the given direction (SwingConstants NORTH, EAST, SOUTH or WEST)
	 * into the bounds, tip at the edge it points to. A shadow, if given, is drawn one pixel right and
	 * down, and a light one pixel left and up, before the arrow itself.</p>
	 */
	public static void drawArrow(Graphics g, int x, int y, int width, int height, int direction, Color color,
		Color shadow, Color light)
	{
		if (shadow != null)
			drawArrow(g, x + 1, y + 1, width, height, direction, shadow, null, null);
		if (light != null)
			drawArrow(g, x - 1, y - 1, width, height, direction, light, null, null);
		if (color == null)
			return;

		g.setColor(color);
		boolean vertical = direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
		boolean towardsOrigin = direction == SwingConstants.NORTH || direction == SwingConstants.WEST;
		int rows = vertical ? height : width;
		int length = vertical ? width : height;

		// Row i, counted from the tip, is two pixels shorter than the row after it.
		for (int i = 0; i < rows; i++)
		{
			int size = Math.max(1, length - 2 * (rows - 1 - i));
			int offset = (length - size) / 2;
			int row = towardsOrigin ? i : rows - 1 - i;
			if (vertical)
				g.fillRect(x + offset, y + row, size, 1);
			else
				g.fillRect(x + row, y + offset, 1, size);
		}
	}

	static boolean isLeftToRight(Component c) {
		return c.getComponentOrientation().isLeftToRight();
	}

	/*
	 * Detects the running Java version once and remembers the result.
	 */
	private static synchronized void detectJavaVersion() {
		
		if(initialized) {
			return;
		}
		
		// Versions other than 1.3 and 1.4 leave both flags false.
		String version = System.getProperty("java.version");		
		if(version.startsWith("1.3")) {
			java13 = true;
			java14 = false;
			initialized = true;
			return;
		}
		
		if(version.startsWith("1.4")) {
			java13 = false;
			java14 = true;
		}
		
		initialized = true;
	}

	/**
	 * Detection runs only on first use.
	 */
	public static boolean isJava13() {
		if(!initialized)
			detectJavaVersion();
		
		return java13;
	}

	public static boolean isJava14() {
		if(!initialized)
			detectJavaVersion();
		
		return java14;		
	}

}
