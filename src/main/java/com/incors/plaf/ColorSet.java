/*
 * Supplies one colour for each of a component's base, hover, pressed, disabled, focused, selected
 * and border states.
 */
package com.incors.plaf;

import java.awt.Color;

public interface ColorSet {
    public Color getBase();

    public Color getHover();

    public Color getPressed();

    public Color getDisabled();

    public Color getFocused();

    public Color getSelected();
    
    public Color getBorder();
}
