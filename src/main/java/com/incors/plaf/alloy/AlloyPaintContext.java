/*
 * A PaintContext that serves rasters cut from a pattern shared by every context with the same
 * colours and colour model. When a first colour is given, the other two are blended with it, and
 * the blended colours form the cache key. A pattern is built once per key while its soft reference
 * lives, under a lock on the static cache. dispose parks the context in one static slot that
 * obtainPooled empties, for reuse through reinitialize.
 */
package com.incors.plaf.alloy;

import java.awt.Transparency;
import java.awt.image.ColorModel;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import com.incors.filter.ColorUtil;

public class AlloyPaintContext implements java.awt.PaintContext
{
	private AlloyPaintCacheKey cacheKey;
	private java.awt.Color firstColor, secondColor, thirdColor;
	private java.awt.image.ColorModel colorModel;
	private java.awt.Rectangle bounds;
	private static HashMap rasterCache = new HashMap();
	private static AlloyPaintContext pooledInstance;

	public AlloyPaintContext(java.awt.Rectangle bounds, java.awt.Color firstColor, java.awt.Color secondColor,
		java.awt.Color thirdColor)
	{
		try {
			// The toolkit model is kept only if TRANSLUCENT, else, or on failure, the default RGB
			// model; reinitialize keeps it.
			colorModel = java.awt.Toolkit.getDefaultToolkit().getColorModel();

			if (colorModel.getTransparency() != Transparency.TRANSLUCENT)
				colorModel = ColorModel.getRGBdefault();
		}
		catch (Exception ex) {
			colorModel = ColorModel.getRGBdefault();
		}

		this.bounds = bounds;
		this.firstColor = firstColor;

		if (this.firstColor != null)
			this.secondColor = ColorUtil.blend(secondColor, this.firstColor);
		else
			this.secondColor = secondColor;

		if (this.firstColor != null)
			this.thirdColor = ColorUtil.blend(thirdColor, this.firstColor);
		else
			this.thirdColor = thirdColor;

		cacheKey = new AlloyPaintCacheKey(this, this.firstColor, this.secondColor, this.thirdColor, colorModel);
	}

	public void reinitialize(java.awt.Rectangle bounds, java.awt.Color firstColor, java.awt.Color secondColor,
		java.awt.Color thirdColor)
	{
		this.bounds = bounds;
		this.firstColor = firstColor;

		if (this.firstColor != null)
			this.secondColor = ColorUtil.blend(secondColor, this.firstColor);
		else
			this.secondColor = secondColor;

		if (this.firstColor != null)
			this.thirdColor = ColorUtil.blend(thirdColor, this.firstColor);
		else
			this.thirdColor = thirdColor;

		cacheKey.update(this.firstColor, this.secondColor, this.thirdColor, colorModel);
	}

	/**
	 * Only one context is held; a later dispose replaces an earlier one.
	 */
	public void dispose() { pooledInstance = this; }

	public static AlloyPaintContext obtainPooled()
	{
		AlloyPaintContext singleton = pooledInstance;
		pooledInstance = null;
		return singleton;
	}

	public java.awt.image.ColorModel getColorModel()
		{ return colorModel; }

	public java.awt.image.Raster getRaster(int x, int y, int width, int height)
	{
		// Locked on the shared cache, as contexts on other threads use it and its rasters too.
		synchronized (rasterCache)
		{
			PatternRasterCache src = null;
			SoftReference ref = (SoftReference)rasterCache.get(cacheKey);

			if (ref != null)
				src = (PatternRasterCache)ref.get();

			if (src == null)
			{
				src = new PatternRasterCache(this,
					firstColor, secondColor, thirdColor,
				colorModel, bounds.width, bounds.height);

				// A clone is stored because this context's own key changes on reinitialize; the
				// SoftReference lets the collector drop the pattern, and the next call rebuilds
				// it.
				rasterCache.put(cacheKey.clone(), new SoftReference(src));
			}

			return src.getContextRaster(bounds.x, bounds.y, x, y, width, height);
		}
	}
}
