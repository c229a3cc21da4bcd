/*
 * Recolours an image pixel by pixel. filterImage wraps the image's producer in a
 * FilteredImageSource with this filter. The toolkit then passes each pixel to filterRGB, which
 * runs it through ColorUtil.shiftHsb with the six stored factors and returns the packed ARGB.
 */
package com.incors.filter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Applies one HSB offset and scale to every pixel, as ColorUtil.shiftHsb does, keeping alpha.
 */
public class HsbAdjustFilter extends RGBImageFilter {
    private final float hueOffset, hueScale, saturationOffset, saturationScale, brightnessOffset, brightnessScale;

    public HsbAdjustFilter(float hueOffset, float hueScale, float saturationOffset, float saturationScale,
        float brightnessOffset, float brightnessScale) {
        this.hueOffset = hueOffset;
        this.hueScale = hueScale;
        this.saturationOffset = saturationOffset;
        this.saturationScale = saturationScale;
        this.brightnessOffset = brightnessOffset;
        this.brightnessScale = brightnessScale;
        // With this set, an indexed image has only its palette entries filtered; filterRGB ignores
        // x and y, so this gives the same result as filtering every pixel.
        canFilterIndexColorModel = true;
    }

    public Image filterImage(Image in) {
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(in.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        return ColorUtil.shiftHsb(new Color(rgb, true), hueOffset, hueScale, saturationOffset, saturationScale,
            brightnessOffset, brightnessScale).getRGB();
    }
}
