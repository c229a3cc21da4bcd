package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;

import com.incors.filter.ColorUtil;

/**
 * Paints a run of single pixels from (x, y) towards (x1, y1) whose colour goes from c1 to c2,
 * composited over c0 when c0 is given.
 */
class BorderPainter {
    void paintPixels(Graphics g, int x, int y, int x1, int y1, int width, Color c1, Color c2, Color c0) {
        for (int i = 0; i < width; i++) {
            float t = width > 1 ? (float) i / (width - 1) : 0.0f;
            Color c = ColorUtil.mix(c2, c1, Math.round(t * 255));
            g.setColor(c0 != null ? ColorUtil.blend(c, c0) : c);
            g.fillRect(x + Math.round((x1 - x) * t), y + Math.round((y1 - y) * t), 1, 1);
        }
    }
}
