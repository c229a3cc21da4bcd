package com.incors.plaf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * A palette colour that keeps its alpha, for the translucent entries of the themes.
 */
public class DerivedColor extends ColorUIResource {
    public DerivedColor(Color color) {
        super(color);
    }

    public DerivedColor(int red, int green, int blue, int alpha) {
        super(new Color(red, green, blue, alpha));
    }
}
