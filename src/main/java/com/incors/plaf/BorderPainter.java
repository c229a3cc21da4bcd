/*
 * Draws a rectangular frame with a tilt and three colour portions.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

public interface BorderPainter {
    public void paintFrame(Graphics g, int x, int y, int width, int height, int tilt, Color portion1, Color portion2,
        Color portion3);
}
