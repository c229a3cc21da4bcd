package com.incors.plaf;

import java.awt.image.ColorModel;
import java.lang.ref.WeakReference;

/**
 * Cache key; equality needs the same source and colorModel instances, plus equal size and
 * direction. The source is held weakly, so a cached raster does not keep its stops alive.
 */
class RasterCacheKey {
    private int hash;
    protected boolean vertical;
    protected int size;
    protected WeakReference source;
    protected ColorModel colorModel;
    /**
     * Not used in equals or hashCode.
     */
    private final PatternPaintContext owner;

    public RasterCacheKey(PatternPaintContext owner, ColorStops source, ColorModel colorModel, int size,
        boolean vertical) {
        this.owner = owner;
        update(source, colorModel, size, vertical);
    }

    public void update(ColorStops source, ColorModel colorModel, int size, boolean vertical) {
        this.source = new WeakReference(source);
        this.colorModel = colorModel;
        this.size = size;
        this.vertical = vertical;
        // Recomputed on every update. A source hash of 100 and size 40 gives 60 when vertical and
        // -60 otherwise.
        hash = (source.hashCode() - size) * (vertical ? 1 : -1);
    }

    public Object clone() {
        // A copy of the current values, so later updates to this key leave the stored entry
        // unchanged.
        return new RasterCacheKey(owner, (ColorStops) source.get(), colorModel, size, vertical);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof RasterCacheKey) {
            RasterCacheKey key = (RasterCacheKey) obj;

            return (key.size == size) && (key.source.get() == source.get()) && (key.vertical == vertical)
                && (key.colorModel == colorModel);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return hash;
    }
}
