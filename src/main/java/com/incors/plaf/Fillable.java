/*
 * Paints a rectangle either as a fill or as an outline strip.
 */
package com.incors.plaf;

import java.awt.Graphics;

public interface Fillable {
    public void paintFill(Graphics g, int x, int y, int width, int height);

    public void paintOutline(Graphics g, int x, int y, int width, int height);
}
