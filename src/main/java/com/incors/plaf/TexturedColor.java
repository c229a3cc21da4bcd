/*
 * A Color whose fill and outline paint its ColorStops gradient, trimmed to the Graphics clip along
 * one axis. paintFill trims the vertical span and calls fillVertical; paintOutline trims the
 * horizontal span and calls fillHorizontal. Both methods are synchronized because they refill the
 * shared clip rectangles.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TexturedColor extends Color implements Fillable {
    protected ColorStops source;
    /**
     * Reused by getClipBounds to receive the clip, so no rectangle is allocated on each call.
     */
    private Rectangle verticalClip = new Rectangle();
    private int lastX, lastY;
    private Rectangle horizontalClip = new Rectangle();
    private int lastWidth, lastHeight;

    public TexturedColor(Color color, ColorStops source) {
        // Keeps the given colour's alpha along with its RGB, so plain Color painting matches it.
        super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        this.source = source;
    }

    synchronized public void paintFill(Graphics g, int x, int y, int width, int height) {
        verticalClip = g.getClipBounds(verticalClip);

        if ((y + height < verticalClip.y) || (y > verticalClip.y + verticalClip.height)) {
            // not required to paint
            return;
        }

        // required to update
        int start = (y > verticalClip.y) ? y : verticalClip.y;
        // The visible span runs from start to whichever bottom edge comes first. For example, y =
        // 10, height = 50 and a clip at y = 30 with height 100 give start = 30 and delta = 60 - 30
        // = 30.
        int delta = (y + height < verticalClip.y + verticalClip.height)
            ? ((y + height) - start) : ((verticalClip.y + verticalClip.height) - start);

        if (delta > 0) {
            GradientFill.fillVertical(source, g, x, start, width, delta);
        }
    }

    synchronized public void paintOutline(Graphics g, int x, int y, int width, int height) {
        horizontalClip = g.getClipBounds(horizontalClip);

        if ((x + width < horizontalClip.x) || (x > horizontalClip.x + horizontalClip.width)) {
            // not required to paint
            return;
        }

        // required to update
        int start = (x > horizontalClip.x) ? x : horizontalClip.x;
        // Same trimming as paintFill, but along x.
        int delta = (x + width < horizontalClip.x + horizontalClip.width)
            ? ((x + width) - start) : ((horizontalClip.x + horizontalClip.width) - start);

        if (delta > 0) {
            GradientFill.fillHorizontal(source, g, start, y, delta, height);
        }
    }
}
