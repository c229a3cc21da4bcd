package com.incors.filter;

import java.awt.Color;

/**
 * Colour arithmetic for the Alloy themes, borders and painters. Weights and alpha values run from
 * 0 to 255.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * The same RGB with the given alpha; null stays null.
     */
    public static Color withAlpha(Color c, int alpha) {
        if (c == null) {
            return null;
        }
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
    }

    /**
     * Composites top over bottom. An opaque bottom gives an opaque result; a null colour leaves
     * the other one.
     */
    public static Color blend(Color top, Color bottom) {
        if (top == null || bottom == null) {
            return top == null ? bottom : top;
        }
        int a = top.getAlpha();
        int b = bottom.getAlpha() * (255 - a) / 255;
        int sum = a + b;
        if (sum == 0) {
            return new Color(0, 0, 0, 0);
        }
        return new Color((top.getRed() * a + bottom.getRed() * b) / sum,
            (top.getGreen() * a + bottom.getGreen() * b) / sum,
            (top.getBlue() * a + bottom.getBlue() * b) / sum, sum);
    }

    /**
     * Mixes a into b at weight w: 0 gives b, 255 gives a.
     */
    public static Color mix(Color a, Color b, int w) {
        return blend(withAlpha(a, w), b);
    }

    /**
     * Scales the alpha by n/255, for the soft pixels of the corner grips.
     */
    public static Color shade(Color c, int n) {
        return withAlpha(c, c.getAlpha() * n / 255);
    }

    /**
     * Each HSB component becomes value * scale + offset; saturation and brightness are kept within
     * 0..1, the hue wraps. Alpha is kept. (0,1,0,1,0,1.1) is ten percent brighter.
     */
    public static Color shiftHsb(Color c, float hueOffset, float hueScale, float saturationOffset,
        float saturationScale, float brightnessOffset, float brightnessScale) {
        float[] hsb = rgbToHsb(c.getRGB(), null);
        float s = Math.max(0.0f, Math.min(1.0f, hsb[1] * saturationScale + saturationOffset));
        float b = Math.max(0.0f, Math.min(1.0f, hsb[2] * brightnessScale + brightnessOffset));
        int rgb = hsbToRgb(hsb[0] * hueScale + hueOffset, s, b);
        return new Color((rgb & 0xffffff) | (c.getAlpha() << 24), true);
    }

    public static float[] rgbToHsb(int rgb, float[] hsb) {
        return Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, hsb);
    }

    public static int hsbToRgb(float hue, float saturation, float brightness) {
        return Color.HSBtoRGB(hue, saturation, brightness);
    }
}
