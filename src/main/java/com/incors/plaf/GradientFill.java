package com.incors.plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class GradientFill {
    /**
     * One cached paint for each stops key, kept separately for each direction because a
     * PatternPaint's direction is fixed. The paint holds its stops, so it is held weakly: else the
     * weak key could never be cleared.
     */
    private static Map horizontalPaints = new WeakHashMap();
    private static Map verticalPaints = new WeakHashMap();

    /**
     * Leaves the Graphics2D paint set to the pattern; the previous paint is not restored.
     */
    static public void fillHorizontal(ColorStops stops, Graphics g, int x, int y, int width, int height) {
        if (g instanceof Graphics2D) {
            WeakReference ref = (WeakReference) horizontalPaints.get(stops);
            PatternPaint p = (ref == null) ? null : (PatternPaint) ref.get();

            if (p == null) {
                p = new PatternPaint(stops, false);
                horizontalPaints.put(stops, new WeakReference(p));
            }

            ((Graphics2D) g).setPaint(p);
        } else {
            // Without Graphics2D, fall back to the first stop color.
            if (stops.getStopCount() > 0) {
                // Changes the caller's current color and keeps it afterwards.
                g.setColor(stops.getStopColor(0));
            } else {
                return;
            }
        }

        try {
            g.fillRect(x, y, width, height);
        } catch (InternalError e) {
            // An InternalError with this message is swallowed and the fill is skipped; any other
            // InternalError is rethrown.
            if (e.getMessage().startsWith("MaskFill can only")) {
                // ignore it
            } else {
                throw e;
            }
        }
    }

    /**
     * Same as fillHorizontal, but with the vertical pattern.
     */
    static public void fillVertical(ColorStops stops, Graphics g, int x, int y, int width, int height) {
        if (g instanceof Graphics2D) {
            WeakReference ref = (WeakReference) verticalPaints.get(stops);
            PatternPaint p = (ref == null) ? null : (PatternPaint) ref.get();

            if (p == null) {
                p = new PatternPaint(stops, true);
                verticalPaints.put(stops, new WeakReference(p));
            }

            ((Graphics2D) g).setPaint(p);
        } else {
            // Without Graphics2D, fall back to the first stop color.
            if (stops.getStopCount() > 0) {
                g.setColor(stops.getStopColor(0));
            } else {
                return;
            }
        }

        try {
            g.fillRect(x, y, width, height);
        } catch (InternalError e) {
            if (e.getMessage().startsWith("MaskFill can only")) {
                // ignore it
            } else {
                throw e;
            }
        }
    }
}
