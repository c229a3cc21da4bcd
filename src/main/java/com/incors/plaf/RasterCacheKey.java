package com.incors.plaf;

import java.awt.image.ColorModel;

/**
 * Cache key; equality needs the same source and colorModel instances, plus equal size and
 * direction.
 */
class RasterCacheKey {
    private int hash;
    protected boolean vertical;
    protected int size;
    protected ColorStops source;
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
        this.source = source;
        this.colorModel = colorModel;
        this.size = size;
        this.vertical = vertical;
        // Recomputed on every update. A source hash of 100 and size 40 gives 60 when vertical and
        // -60 otherwise.
        hash = (this.source.hashCode() - size) * (vertical ? 1 : -1);
    }

    public Object clone() {
        // A copy of the current values, so later updates to this key leave the stored entry
        // unchanged.
        return new RasterCacheKey(owner, source, colorModel, size, vertical);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof RasterCacheKey) {
            RasterCacheKey key = (RasterCacheKey) obj;

            return (key.size == size) && (key.source == source) && (key.vertical == vertical)
                && (key.colorModel == colorModel);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return hash;
    }
}
