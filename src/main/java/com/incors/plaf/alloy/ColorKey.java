package com.incors.plaf.alloy;

import java.awt.Color;

/**
 * Map key for a color's RGB value. The value can be changed,
 * so one key can be reused for lookups.
 */
class ColorKey {

    protected int rgb;

    public ColorKey(Color color) {
        if (color != null) {
            rgb = color.getRGB();
        } else {
            rgb = -1;
        }
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public int hashCode() {
        return rgb;
    }

    public boolean equals(Object obj) {
        return (obj instanceof ColorKey &&
                (((ColorKey) obj).rgb == rgb));
    }
}
