package com.incors.plaf;

import java.awt.Color;

/**
 * Colour stops for a TexturedColor: one position per colour, each a fraction 0..1 that does not
 * decrease. Instances are cache keys and compare by identity.
 */
public class MultiStopGradient implements ColorStops {
    private final Color[] colors;
    private final float[] positions;

    public MultiStopGradient(Color[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    public int getStopCount() {
        return colors.length;
    }

    public Color getStopColor(int index) {
        return colors[index];
    }

    public float getStopPosition(int index) {
        return positions[index];
    }
}
