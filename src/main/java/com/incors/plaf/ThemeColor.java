/*
 * A Color carrying a set of state colours, where each unset state falls back to the base and
 * pressed tries hover before the base. Painting delegates to the base when the base is itself
 * Fillable; otherwise it fills a plain rectangle.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

public class ThemeColor extends Color implements Fillable, ColorSet {
    protected Color base;
    protected Color hover;
    protected Color pressed;
    protected Color disabled;
    protected Color focused;
    protected Color selected;
    protected Color border;

    /**
     * Sets only the base, so every state getter returns the base until the other fields are
     * assigned.
     */
    protected ThemeColor(Color c) {
        super(c.getRGB());
        base = c;
    }

    public ThemeColor(Color c, Color hover, Color border) {
        super(c.getRGB());
        this.base = c;
        this.hover = hover;
        this.border = border;
    }

    public Color getBase() {
        return base;
    }

    public Color getHover() {
        return (hover != null) ? hover : base;
    }

    public Color getPressed() {
        // Pressed falls back to hover before base, so a colour given only a hover shade also shows
        // it while pressed.
        return (pressed != null) ? pressed : ((hover != null) ? hover : base);
    }

    public Color getFocused() {
        return (focused != null) ? focused : base;
    }

    public Color getSelected() {
        return (selected != null) ? selected : base;
    }

    public Color getDisabled() {
        return (disabled != null) ? disabled : base;
    }

    public Color getBorder() {
        return (border != null) ? border : base;
    }

    public void paintFill(Graphics g, int x, int y, int width, int height) {
        // A Fillable base, such as a TexturedColor, paints its own gradient.
        if (base instanceof Fillable) {
            ((Fillable) base).paintFill(g, x, y, width, height);
            return;
        } else if (base != null) {
            // The Graphics colour is not set here, so the rectangle is drawn in whatever colour
            // the caller set.
            g.fillRect(x, y, width, height);
        }
    }

    public void paintOutline(Graphics g, int x, int y, int width, int height) {
        if (base instanceof Fillable) {
            ((Fillable) base).paintOutline(g, x, y, width, height);
            return;
        } else if (base != null) {
            // Without a Fillable base, the outline is the same solid rectangle as the fill.
            g.fillRect(x, y, width, height);
        }
    }
}
