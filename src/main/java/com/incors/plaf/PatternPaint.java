/*
 * Paints a ColorStops gradient spread across the width when vertical is true, or down the height
 * otherwise. Each createContext call reuses the one context parked by the last dispose, or builds
 * a new one. Only the device bounds shape the context; the requested model, user bounds, transform
 * and hints are ignored.
 */
package com.incors.plaf;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class PatternPaint implements Paint {
    private ColorStops source;
    private boolean vertical;

    protected PatternPaint(ColorStops source, boolean vertical) {
        this.vertical = vertical;
        this.source = source;
    }

    public PaintContext createContext(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds,
        AffineTransform transform, RenderingHints hints) {
        return obtainContext(deviceBounds, source, vertical);
    }

    /**
     * Locked on the class so that two paints cannot take the same parked context at once.
     */
    synchronized static private PaintContext obtainContext(Rectangle deviceBounds, ColorStops source, boolean vertical) {
        PatternPaintContext context = PatternPaintContext.takeCached();

        if (context != null) {
            context.reset(deviceBounds, source, vertical);
        } else {
            context = new PatternPaintContext(deviceBounds, source, vertical);
        }

        return context;
    }

    public int getTransparency() {
        return Transparency.OPAQUE;
    }
}
