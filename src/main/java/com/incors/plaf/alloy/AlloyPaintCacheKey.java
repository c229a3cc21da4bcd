/*
 * Key for the shared raster cache, holding three colours as packed RGB ints, with null read as 0,
 * and a colour model. Two keys are equal when all three ints match and the colour model is the
 * same object. The owning context rewrites its one key through update on each reuse, so the cache
 * stores clones.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.image.ColorModel;

class AlloyPaintCacheKey implements Cloneable
{
	private int hash;
	private final AlloyPaintContext owner;
	protected int firstRgb, secondRgb, thirdRgb, hashSeed;
	protected ColorModel colorModel;

	  public AlloyPaintCacheKey(AlloyPaintContext owner, Color firstColor, Color secondColor, Color thirdColor,
		ColorModel colorModel)
	{
		this(owner, (firstColor == null) ? 0 : firstColor.getRGB(), (secondColor == null) ? 0 : secondColor.getRGB(),
			(thirdColor == null) ? 0 : thirdColor.getRGB(), colorModel);
	}


	public AlloyPaintCacheKey(AlloyPaintContext owner, int firstRgb, int secondRgb, int thirdRgb, ColorModel colorModel)
	{
		this.owner = owner;
		this.firstRgb = firstRgb;
		this.secondRgb = secondRgb;
		this.thirdRgb = thirdRgb;
		this.colorModel = colorModel;

		// Each int is divided by four, which keeps the three-term sum within int range; e.g.
		// 0xFF000000 (-16777216) with two zeros and seed 0 gives -4194304.
		hash = secondRgb / 4 + thirdRgb / 4 + firstRgb / 4 + hashSeed;
	}

	  public void update(Color firstColor, Color secondColor, Color thirdColor, ColorModel colorModel)
	{
		this.firstRgb = (firstColor == null) ? 0 : firstColor.getRGB();
		this.secondRgb = (secondColor == null) ? 0 : secondColor.getRGB();
		this.thirdRgb = (thirdColor == null) ? 0 : thirdColor.getRGB();
		this.colorModel = colorModel;
		// The hash is cached, so it must be recomputed here whenever the fields change.
		hash = secondRgb / 4 + thirdRgb / 4 + firstRgb / 4 + hashSeed;
	}

	public Object clone()
		{ return new AlloyPaintCacheKey(owner, firstRgb, secondRgb, thirdRgb, colorModel); }

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (obj == null || !(obj instanceof AlloyPaintCacheKey))
			return false;

		AlloyPaintCacheKey cacheKey = (AlloyPaintCacheKey)obj;

		if (cacheKey.firstRgb == firstRgb && cacheKey.secondRgb == secondRgb && cacheKey.thirdRgb == thirdRgb &&
			cacheKey.colorModel == colorModel)
		{
			return true;
		}

		return false;
	}

	public int hashCode()
		{ return hash; }
}
