/*
 * A three-colour Paint whose transparency is fixed at construction; each createContext hands back
 * the pooled AlloyPaintContext, reinitialized, when one is free, or a new one. Only the device
 * bounds and the colours reach the context; the colour model, user bounds, transform and hints are
 * not used.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Transparency;

public class AlloyPaint implements java.awt.Paint
{
	private int transparency;
	private Color firstColor, secondColor, thirdColor;

	protected AlloyPaint(Color secondColor, Color thirdColor)
		{ this(null, secondColor, thirdColor); }

	protected AlloyPaint(Color firstColor, Color secondColor, Color thirdColor)
	{
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		this.thirdColor = thirdColor;

		// With no first colour, or a fully transparent one, the other two decide: TRANSLUCENT if
		// either is, else BITMASK, so both must be non-null here.
		if (firstColor == null || firstColor.getAlpha() == 0)
		{
			if (this.secondColor.getTransparency() == Transparency.TRANSLUCENT ||
				this.thirdColor.getTransparency() == Transparency.TRANSLUCENT)
				transparency = Transparency.TRANSLUCENT;
			else
				transparency = Transparency.BITMASK;
		}
		else
		{
			if (firstColor.getTransparency() == Transparency.OPAQUE)
				transparency = Transparency.OPAQUE;
			else
				transparency = Transparency.TRANSLUCENT;
		}
	}

	public java.awt.PaintContext createContext(java.awt.image.ColorModel cm, java.awt.Rectangle deviceBounds,
		java.awt.geom.Rectangle2D userBounds, java.awt.geom.AffineTransform xform, java.awt.RenderingHints hints)
	{
		return createPaintContext(deviceBounds, firstColor, secondColor, thirdColor);
	}

	/**
	 * Synchronized on the class, so callers of this method take the pooled context one at a time.
	 */
	synchronized private static PaintContext createPaintContext(Rectangle rect, Color color1, Color color2, Color color3) {
		AlloyPaintContext paintContext = AlloyPaintContext.obtainPooled();

		if (paintContext != null)
			paintContext.reinitialize(rect, color1, color2, color3);
		else
			paintContext = new AlloyPaintContext(rect, color1, color2, color3);

		return paintContext;
	}

	public int getTransparency() {
		return transparency;
	}
}
