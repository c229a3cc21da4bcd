package com.incors.plaf.alloy;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

/**
 * The textured colours of a theme by slot. The slot names do not describe their contents; the
 * look and feel reads them as: light = menu and title fills (active, inactive), selection = error
 * dialog titles, disabled = warning dialog titles, highlight = scroll bar thumbs (base, hover,
 * pressed), border = tabs (normal, selected, rollover), focus = scroll bar tracks.
 */
public interface BackgroundTheme extends Serializable {
    public ColorUIResource getLightColor();

    public ColorUIResource getSelectionColor();

    public ColorUIResource getDisabledColor();

    public ColorUIResource getHighlightColor();

    public ColorUIResource getBorderColor();

    public ColorUIResource getFocusColor();
}
