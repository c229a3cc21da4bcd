/*
 * Serves rasters for a PatternPaint. Each gradient strip is rendered once into a TileRaster and
 * held in a static cache shared by all contexts. The cache key is the stops instance, the colour
 * model, the gradient extent and the direction, and each raster is softly referenced. Contexts are
 * recycled: dispose parks one in a single static slot, takeCached empties the slot, and reset
 * retargets the context by updating its key in place.
 */
package com.incors.plaf;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PatternPaintContext implements PaintContext {
    /**
     * Mutated by reset, so the cache never stores this instance, only clones of it.
     */
    private RasterCacheKey key;
    private ColorStops source;
    private ColorModel colorModel;
    private boolean vertical;
    private Rectangle bounds;
    private static PatternPaintContext cachedContext;
    private static HashMap rasterCache = new HashMap();

    public PatternPaintContext(Rectangle deviceBounds, ColorStops source, boolean vertical) {
        try {
            colorModel = Toolkit.getDefaultToolkit().getColorModel();
        } catch (Exception e) {
            // e.g. in headless mode; fall back to the default RGB model
            colorModel = ColorModel.getRGBdefault();
        }

        bounds = deviceBounds;
        this.source = source;
        this.vertical = vertical;
        // The extent is the bounds width for a vertical paint and the height otherwise, which is
        // the axis the stops are spread over.
        this.key = new RasterCacheKey(this, this.source, colorModel, vertical ? bounds.width : bounds.height, vertical);
    }

    public void dispose() {
        // Only the most recently disposed context is kept; any earlier one in the slot is dropped.
        cachedContext = this;
    }

    static public PatternPaintContext takeCached() {
        PatternPaintContext temp = cachedContext;
        cachedContext = null;
        return temp;
    }

    public void reset(Rectangle deviceBounds, ColorStops source, boolean vertical) {
        bounds = deviceBounds;
        this.vertical = vertical;
        this.source = source;
        key.update(this.source, colorModel, vertical ? bounds.width : bounds.height, this.vertical);
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        // Locked on the shared cache, as contexts on other threads use it and its rasters too.
        synchronized (rasterCache) {
            TileRaster tileRaster = null;

            // lookup
            SoftReference ref = (SoftReference) rasterCache.get(key);

            if (ref != null) {
                tileRaster = (TileRaster) ref.get();
            }

            // check
            if (tileRaster == null) {
                tileRaster = new TileRaster(this, source, colorModel, vertical ? bounds.width : bounds.height,
                    vertical ? bounds.height : bounds.width, vertical);
                // A clone is stored because this context's key changes on the next reset. The
                // SoftReference lets the raster be reclaimed under memory pressure, and the lookup
                // above then builds it again.
                rasterCache.put(key.clone(), new SoftReference(tileRaster));
            }

            // The device origin lets TileRaster shift the tile by the request's offset from the
            // painted area's corner.
            return tileRaster.tileAt(bounds.x, bounds.y, x, y, w, h);
        }
    }

    /**
     * Lets TileRaster build larger rasters in the same model when it grows a strip.
     */
    static ColorModel colorModelOf(PatternPaintContext context) {
        return context.colorModel;
    }
}
