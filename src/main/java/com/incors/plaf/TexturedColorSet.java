package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.ColorUIResource;

/**
 * A flat UI colour (the seed's RGB) that carries textured fills for each state. Subclasses read
 * baseFill, which starts as the seed, then replace the fills. States left unset fall back to
 * baseFill: hover and focused share hoverFill, pressed and border share pressedFill, selected and
 * disabled share selectedFill.
 */
public class TexturedColorSet extends ColorUIResource implements ColorSet, Fillable {
    /**
     * Set by debugging flags elsewhere; zero in normal use.
     */
    public static int count;

    protected Color baseFill;
    protected Color hoverFill;
    protected Color pressedFill;
    protected Color selectedFill;
    protected Color outlineColor;
    protected Color glowFill;

    public TexturedColorSet(Color seed) {
        super(seed);
        baseFill = seed;
        outlineColor = seed;
    }

    public Color getBase() {
        return baseFill;
    }

    public Color getHover() {
        return hoverFill != null ? hoverFill : baseFill;
    }

    public Color getFocused() {
        return getHover();
    }

    public Color getPressed() {
        return pressedFill != null ? pressedFill : baseFill;
    }

    public Color getBorder() {
        return getPressed();
    }

    public Color getSelected() {
        return selectedFill != null ? selectedFill : baseFill;
    }

    public Color getDisabled() {
        return getSelected();
    }

    /**
     * A Fillable base paints itself; otherwise the Graphics' current colour fills the area.
     */
    public void paintFill(Graphics g, int x, int y, int width, int height) {
        if (baseFill instanceof Fillable) {
            ((Fillable) baseFill).paintFill(g, x, y, width, height);
        } else {
            g.fillRect(x, y, width, height);
        }
    }

    public void paintOutline(Graphics g, int x, int y, int width, int height) {
        if (baseFill instanceof Fillable) {
            ((Fillable) baseFill).paintOutline(g, x, y, width, height);
        } else {
            g.fillRect(x, y, width, height);
        }
    }
}
