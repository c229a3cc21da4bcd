/*
 * Holds one gradient strip rendered into a raster and serves tiles of it to
 * PatternPaintContext.getRaster. The constructor builds one data element per gradient position
 * with buildPixels and writePixels copies it along the other axis. tileAt then grows the strip
 * along that axis when a tile needs more, and returns either the strip or a cached child shifted
 * by the tile's offset from the painted area's origin.
 */
package com.incors.plaf;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Arrays;

class TileRaster {
    private boolean vertical;
    private WritableRaster raster;
    private Raster[] children;
    private final PatternPaintContext owner;

    public TileRaster(PatternPaintContext owner, ColorStops source, ColorModel colorModel, int size, int length,
        boolean vertical) {
        this.owner = owner;
        this.vertical = vertical;

        if (vertical)
        {
        // A vertical strip has the gradient across its width (size) and repeats down its length; a
        // horizontal strip is the transpose.
        raster = colorModel.createCompatibleWritableRaster(size, length);
        }
        else
        {
            raster = colorModel.createCompatibleWritableRaster(length, size);
        }

        Object[] pixels = buildPixels(source, colorModel, size);

        writePixels(pixels);
    }

    public Raster tileAt(int baseX, int baseY, int x, int y, int w, int h) {
        if (vertical) {
            ensureCapacity(h);

            // A tile at the area's left edge starts at gradient column 0, so the strip itself
            // serves.
            if (x == baseX) {
                return raster;
            }

            if (children == null) {
                // One child per column offset, since a vertical strip is the same in every row and
                // only the x offset matters. For example, x - baseX = 3 gives a child starting at
                // column 3, relocated to (0, 0).
                children = new Raster[raster.getWidth()]; // always the same
                                                          // over the x axis
            }

            if (children[x - baseX] == null) {
                children[x - baseX] = raster.createChild(x - baseX, 0, raster.getWidth() - (x - baseX),
                    raster.getHeight(), 0, 0, null);
            }

            return children[x - baseX];
        } else {
            // Mirrors the vertical case, with the gradient down the rows and the tiles keyed by
            // row offset.
            ensureCapacity(w);

            if (y == baseY) {
                return raster;
            }

            if (children == null) {
                children = new Raster[raster.getHeight()]; // always the same
                                                           // over the y axis
            }

            if (children[y - baseY] == null) {
                children[y - baseY] = raster.createChild(0, y - baseY, raster.getWidth(), raster.getHeight()
                    - (y - baseY), 0, 0, null);
            }

            return children[y - baseY];
        }
    }

    // The size is given in pixels to fill.
    private void ensureCapacity(int size) {
        // Grows only when the strip is shorter than requested, and never shrinks it.
        if (((vertical) ? raster.getHeight() : raster.getWidth()) < size) {
            if (children != null) {
                // Cached children point into the old raster, so they are cleared before it is
                // replaced.
                Arrays.fill(children, null);
            }

            if (vertical) {
                WritableRaster data = PatternPaintContext.colorModelOf(
                    owner).createCompatibleWritableRaster(raster.getWidth(), size);

                // Copies the old strip repeatedly, which keeps the pattern because it is uniform
                // along this axis; setRect clips the last copy. For example, growing from 20 to 50
                // rows copies at rows 0, 20 and 40, with the last copy cut to 10 rows.
                for (int i = 0; i < data.getHeight(); i += raster.getHeight()) {
                    data.setRect(0, i, raster);
                }

                raster = data;
            } else {
                WritableRaster data = PatternPaintContext.colorModelOf(
                    owner).createCompatibleWritableRaster(size, raster.getHeight());

                for (int i = 0; i < data.getWidth(); i += raster.getWidth()) {
                    data.setRect(i, 0, raster);
                }

                raster = data;
            }
        }
    }

    private void writePixels(Object[] pixels) {
        if (vertical) {
            // Here the outer index is the column, and every row of that column receives pixels[y].
            for (int y = pixels.length - 1; y >= 0; y--) {
                for (int x = raster.getHeight() - 1; x >= 0; x--) {
                    raster.setDataElements(y, x, pixels[y]);
                }
            }
        } else {
            // Here the outer index is the row, and every column of that row receives pixels[x].
            for (int x = pixels.length - 1; x >= 0; x--) {
                for (int y = raster.getWidth() - 1; y >= 0; y--) {
                    raster.setDataElements(y, x, pixels[x]);
                }
            }
        }
    }

    private Object[] buildPixels(ColorStops source, ColorModel colorModel, int dimension) {
        Object[] data = new Object[dimension];
        int stopCount = source.getStopCount();

        // With no stops, the strip is opaque black; with one stop, it is that stop's colour.
        if (stopCount == 0) {
            Arrays.fill(data, 0, dimension, colorModel.getDataElements(0xff << 24, null));

            return data;
        }

        if (stopCount == 1) {
            Arrays.fill(data, 0, dimension, colorModel.getDataElements(source.getStopColor(0).getRGB(), null));

            return data;
        }

        int startX;
        int endX = 0;
        int startColor;
        int endColor = 0;

        for (int i = 0;; i++) {
            if (i >= (stopCount - 1)) {
                if (endX != data.length) {
                    Arrays.fill(data, endX, dimension, colorModel.getDataElements(endColor, null));
                }

                return data;
            }

            startX = endX;
            startColor = source.getStopColor(i).getRGB();
            endColor = source.getStopColor(i + 1).getRGB();

            if (i == 0) {
                // Stop positions are scaled by dimension, so a position of 0.5 on 100 pixels falls
                // at index 50. Entries before the first stop take the first colour.
                startX = Math.round(source.getStopPosition(0) * dimension);

                if (startX != 0) {
                    Arrays.fill(data, 0, startX, colorModel.getDataElements(startColor, null));
                }
            }

            endX = Math.round(source.getStopPosition(i + 1) * dimension);

            // An equal pair of colours is filled directly and not interpolated.
            if (startColor == endColor) {
                Arrays.fill(data, startX, endX, colorModel.getDataElements(startColor, null));

                continue;
            }

            int startRed = (startColor >> 16) & 0xFF;
            int startGreen = (startColor >> 8) & 0xFF;
            int startBlue = (startColor) & 0xFF;
            int deltaRed = ((endColor >> 16) & 0xFF) - startRed;
            int deltaGreen = ((endColor >> 8) & 0xFF) - startGreen;
            int deltaBlue = (endColor & 0xFF) - startBlue;
            int totalSteps = endX - startX;

            // Interpolates each channel with integer division and forces full alpha. The entry at
            // endX is left to the next segment or the tail fill. For example, red 255 to 0 over 50
            // steps gives 255 + 25*(-255)/50 = 128 at x = 25.
            for (int x = 0; x < totalSteps; x++) {
                data[x + startX] = colorModel.getDataElements(0xFF000000
                    | ((startRed + (x * deltaRed) / totalSteps) << 16)
                    | ((startGreen + (x * deltaGreen) / totalSteps) << 8)
                    | (startBlue + (x * deltaBlue) / totalSteps), null);
            }
        }
    }
}
