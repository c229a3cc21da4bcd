package com.incors.util;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Repeats its colours one pixel each along x. When diagonal, every row starts one colour later, so
 * the colours form diagonal lines. The pattern is anchored to device space.
 */
public class MultiColorPaint implements Paint {
    private final int[] pixels;
    private final boolean diagonal;
    private final int transparency;

    public MultiColorPaint(Color[] colors, boolean diagonal) {
        this.diagonal = diagonal;
        pixels = new int[colors.length];
        int t = Transparency.OPAQUE;
        for (int i = 0; i < colors.length; i++) {
            pixels[i] = colors[i].getRGB();
            if (colors[i].getAlpha() != 255) {
                t = Transparency.TRANSLUCENT;
            }
        }
        transparency = t;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
        AffineTransform xform, RenderingHints hints) {
        return new PaintContext() {
            public void dispose() {
            }

            public ColorModel getColorModel() {
                return ColorModel.getRGBdefault();
            }

            public Raster getRaster(int x, int y, int w, int h) {
                WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                for (int j = 0; j < h; j++) {
                    for (int i = 0; i < w; i++) {
                        row[i] = pixels[Math.floorMod(x + i + (diagonal ? y + j : 0), pixels.length)];
                    }
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }

    public int getTransparency() {
        return transparency;
    }
}
