package com.incors.icon;

import com.incors.plaf.TexturedColorSet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/*
 * This is just a small improvement. We don't paint the icon if the clip bounds
 * tell us, that it is not neccessary.
 */
public class ClippedIcon extends ImageIcon {
    /**
     * When set, every paintIcon call adds one to TexturedColorSet.count, whether or not the icon
     * was painted.
     */
    static public boolean countPaints;

    /*
     * constructors...just pass the parameters to superclass.
     */
    public ClippedIcon(String filename, String description) {
        super(filename, description);
    }

    public ClippedIcon(String filename) {
        super(filename);
    }

    public ClippedIcon(URL location, String description) {
        super(location, description);
    }

    public ClippedIcon(URL location) {
        super(location);
    }

    public ClippedIcon(Image image, String description) {
        super(image, description);
    }

    public ClippedIcon(Image image) {
        super(image);
    }

    public ClippedIcon(byte[] imageData, String description) {
        super(imageData, description);
    }

    public ClippedIcon(byte[] imageData) {
        super(imageData);
    }

    public ClippedIcon() {
        super();
    }

    /*
     * check clip bounds and superclass, if neccessary
     */
    synchronized public void paintIcon(Component c, Graphics g, int x, int y) {
        // The flag is read once on entry; a change made during painting only affects later calls.
        boolean b = countPaints;

        // do we have to paint?
        if (g.hitClip(x, y, getIconWidth(), getIconHeight())) {

            // yes...so paint
            super.paintIcon(c, g, x, y);
        }

        if (b) {
            // Counted even when the clip test skipped the painting.
            TexturedColorSet.count++;
        }
    }
}
