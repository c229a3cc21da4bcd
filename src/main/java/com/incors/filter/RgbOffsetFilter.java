/*
 * Shifts every channel of an image, alpha included, by a fixed amount. filterImage wraps the
 * source in a FilteredImageSource, and filterRGB splits each ARGB pixel, offsets each byte and
 * repacks it.
 */
package com.incors.filter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Adds fixed offsets to the red, green, blue and alpha of every pixel, each kept within 0..255.
 */
public class RgbOffsetFilter extends RGBImageFilter {
    private final int red, green, blue, alpha;

    public RgbOffsetFilter(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        canFilterIndexColorModel = true;
    }

    public Image filterImage(Image in) {
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(in.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        // Each channel is clamped before it is shifted back, so no carry spills into the next
        // byte: blue 250 with delta 10 gives 255. The >>> 24 reads alpha unsigned.
        return offset(rgb >>> 24, alpha) << 24 | offset((rgb >> 16) & 0xff, red) << 16
            | offset((rgb >> 8) & 0xff, green) << 8 | offset(rgb & 0xff, blue);
    }

    private static int offset(int value, int delta) {
        return Math.max(0, Math.min(255, value + delta));
    }
}
