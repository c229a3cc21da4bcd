/*
 * Fixed palette whose translucent roles are built on each call by tint; control, pressed and
 * focused sit over the steel blue base, selected, track and thumb over the face.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import com.incors.filter.ColorUtil;
import com.incors.plaf.DerivedColor;

/**
 * The default palette: light grey faces with a steel blue base hue.
 */
class DefaultColorTheme extends BaseColorTheme {
    /**
     * Shared static instances, returned as they are by the plain getters.
     */
    private static final ColorUIResource steelBlue = new ColorUIResource(164, 184, 210);
    private static final ColorUIResource darkBlue = new ColorUIResource(64, 88, 124);
    private static final ColorUIResource face = new ColorUIResource(232, 232, 230);
    private static final ColorUIResource darkGray = new ColorUIResource(96, 96, 96);
    private static final ColorUIResource nearWhite = new ColorUIResource(248, 248, 247);
    private static final ColorUIResource midGray = new ColorUIResource(144, 144, 144);
    private static final ColorUIResource paleBlue = new ColorUIResource(204, 218, 238);
    private static final ColorUIResource amber = new ColorUIResource(240, 184, 72);
    private static final ColorUIResource slateGray = new ColorUIResource(136, 140, 144);

    /**
     * The colour at the given alpha, composited over the given colour when blended.
     */
    private static ColorUIResource tint(Color color, int alpha, Color over, boolean blended) {
        // withAlpha clamps the alpha to 0..255; unblended, the result stays translucent.
        Color c = ColorUtil.withAlpha(color, alpha);
        // Blended, white at 80 over steel blue gives alpha 80 + 255*175/255 = 255 and red (255*80
        // + 164*175)/255 = 192, so the opaque (192, 206, 224).
        return new DerivedColor(blended ? ColorUtil.blend(c, over) : c);
    }

    public ColorUIResource getSeparatorColor() {
        return steelBlue;
    }

    public ColorUIResource getBorderColor() {
        return darkBlue;
    }

    public ColorUIResource getWhiteColor() {
        return face;
    }

    public ColorUIResource getInsetColor() {
        return darkGray;
    }

    public ColorUIResource getBackgroundColor() {
        return nearWhite;
    }

    public ColorUIResource getShadowColor() {
        return midGray;
    }

    /**
     * Each call returns a new DerivedColor, so results compare equal by value but not by identity.
     */
    public ColorUIResource getControlColor(boolean blended) {
        return tint(Color.white, 80, steelBlue, blended);
    }

    public ColorUIResource getPressedControlColor(boolean blended) {
        return tint(Color.black, 40, steelBlue, blended);
    }

    public ColorUIResource getFocusedColor(boolean blended) {
        return tint(Color.black, 80, steelBlue, blended);
    }

    public ColorUIResource getSelectedColor(boolean blended) {
        return tint(Color.white, 104, face, blended);
    }

    public ColorUIResource getTrackColor(boolean blended) {
        return tint(Color.black, 32, face, blended);
    }

    public ColorUIResource getThumbColor(boolean blended) {
        return tint(Color.black, 72, face, blended);
    }

    public ColorUIResource getHighlightColor() {
        return paleBlue;
    }

    public ColorUIResource getFocusColor() {
        // Black at 80 over steel blue, which works out to the opaque (112, 126, 144).
        return getFocusedColor(true);
    }

    public ColorUIResource getAmber() {
        return amber;
    }

    /**
     * Disabled text is the fixed slate grey, not derived from the base hue.
     */
    public ColorUIResource getDisabledColor() {
        return slateGray;
    }
}
