/*
 * Describes a gradient as indexed colour stops, each placed at a position.
 */
package com.incors.plaf;

import java.awt.Color;

public interface ColorStops {
    public int getStopCount();

    public Color getStopColor(int index);

    public float getStopPosition(int index);
}
