/*
 * Paints small diagonal grip marks in four orientations from 3x3 or 2x2 images built for each grip
 * color. Each paint call first skips grips outside the clip, then looks up the color's four images
 * in a static map of soft references, builds and stores them when missing or cleared, and draws
 * the image for the requested phase offset so that point (x, y) lands on a fixed corner of it. The
 * two paint methods are synchronized on the class because they share mutable lookup keys and the
 * maps.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import com.incors.filter.ColorUtil;

/**
 * Provides static methods for painting grips in one of four phases.
 * Grip images are cached per color in soft references, to avoid
 * creating the grip images again for every paint.
 */
public class GripPainter {


    /**
     * Phase values double as indexes into each four-image array; any other value makes the paint
     * methods draw nothing.
     */
    public static final int PHASE_ZERO = 0;
    public static final int PHASE_ONE = 1;
    public static final int PHASE_TWO = 2;
    public static final int PHASE_THREE = 3;


    /**
     * Maps a ColorKey to a SoftReference holding an Image[4]; this class only adds or replaces
     * entries, and the garbage collector may clear the referenced arrays.
     */
    public static HashMap largeGripCache = new HashMap();
    public static HashMap smallGripCache = new HashMap();

    // to avoid having to new a key on every painting call
    private static ColorKey largeCachedKey = new ColorKey(Color.black);
    /**
     * Both reusable keys are changed in place on each paint, which is only sound because the
     * methods that use them are synchronized.
     */
    private static ColorKey smallCachedKey = new ColorKey(Color.black);


    /**
     * primary must be non-null because its RGB value is read for the lookup.
     */
    public static synchronized void paintGripLarge(Graphics g, Color primary, int x, int y, int phase) {
        // The test area reaches 2 pixels on each side of (x, y), enough to cover the 3x3 image in
        // any of the four phases.
        if (!g.hitClip(x - 2, y - 2, 5, 5)) {
            return;
        }

        // use old key
        largeCachedKey.setRgb(primary.getRGB());
        Image[] cachedImages = null;

        // A found reference can still return null once its images were cleared, which is handled
        // the same as a missing entry.
        SoftReference r = (SoftReference) largeGripCache.get(largeCachedKey);
        if (r != null) {
            cachedImages = (Image[]) r.get();
        }
        if (cachedImages == null) {

            // need new cached images, make new key

            cachedImages = createLargeImages(primary);
            // A fresh key is stored because the shared lookup key is changed on every call;
            // storing it would alter a key already inside the map and break later lookups.
            largeGripCache.put((new ColorKey(primary)), new SoftReference(cachedImages));
        }

        // The offsets put (x, y) at a corner of the 3x3 image: top-left for phase 0, bottom-left
        // for phase 1 (drawn at y - 2), bottom-right for phase 2 and top-right for phase 3.
        switch (phase) {
            case PHASE_ZERO:
                g.drawImage(cachedImages[phase], x, y, null);
                break;
            case PHASE_ONE:
                g.drawImage(cachedImages[phase], x, y - 2, null);
                break;
            case PHASE_TWO:
                g.drawImage(cachedImages[phase], x - 2, y - 2, null);
                break;
            case PHASE_THREE:
                g.drawImage(cachedImages[phase], x - 2, y, null);
        }

    }

    /**
     * Builds four 3x3 images from four shades of primary; in each, the corner pixel that lands on
     * (x, y) and the corner opposite it are left unpainted and stay transparent.
     */
    private static Image[] createLargeImages(Color primary) {
        // one image for each of the phases 0-3

        Color primaryGuide = ColorUtil.shade(primary, 120);
        Color primaryCore = ColorUtil.shade(primary, 130);
        Color primaryLite = ColorUtil.shade(primary, 200);
        Color primaryDark = ColorUtil.shade(primary, 30);

        // Phase 0 layout: core in the centre, guide at top and left, dark at right and bottom,
        // lite at top-right and bottom-left; the later phases rotate this so the unpainted corners
        // follow the anchor.
        BufferedImage i0 = newSquareImage(3);
        Graphics g0 = i0.getGraphics();
        g0.setColor(primaryGuide);
        g0.fillRect(1, 0, 1, 1);
        g0.fillRect(0, 1, 1, 1);
        g0.setColor(primaryCore);
        g0.fillRect(1, 1, 1, 1);
        g0.setColor(primaryLite);
        g0.fillRect(2, 0, 1, 1);
        g0.fillRect(0, 2, 1, 1);
        g0.setColor(primaryDark);
        g0.fillRect(2, 1, 1, 1);
        g0.fillRect(1, 2, 1, 1);

        BufferedImage i1 = newSquareImage(3);
        Graphics g1 = i1.getGraphics();
        g1.setColor(primaryGuide);
        g1.fillRect(0, 1, 1, 1);
        g1.fillRect(1, 2, 1, 1);
        g1.setColor(primaryCore);
        g1.fillRect(1, 1, 1, 1);
        g1.setColor(primaryLite);
        g1.fillRect(2, 2, 1, 1);
        g1.fillRect(0, 0, 1, 1);
        g1.setColor(primaryDark);
        g1.fillRect(1, 0, 1, 1);
        g1.fillRect(2, 1, 1, 1);

        BufferedImage i2 = newSquareImage(3);
        Graphics g2 = i2.getGraphics();
        g2.setColor(primaryGuide);
        g2.fillRect(2, 1, 1, 1);
        g2.fillRect(1, 2, 1, 1);
        g2.setColor(primaryCore);
        g2.fillRect(1, 1, 1, 1);
        g2.setColor(primaryLite);
        g2.fillRect(0, 2, 1, 1);
        g2.fillRect(2, 0, 1, 1);
        g2.setColor(primaryDark);
        g2.fillRect(0, 1, 1, 1);
        g2.fillRect(1, 0, 1, 1);

        BufferedImage i3 = newSquareImage(3);
        Graphics g3 = i3.getGraphics();
        g3.setColor(primaryGuide);
        g3.fillRect(1, 0, 1, 1);
        g3.fillRect(2, 1, 1, 1);
        g3.setColor(primaryCore);
        g3.fillRect(1, 1, 1, 1);
        g3.setColor(primaryLite);
        g3.fillRect(0, 0, 1, 1);
        g3.fillRect(2, 2, 1, 1);
        g3.setColor(primaryDark);
        g3.fillRect(0, 1, 1, 1);
        g3.fillRect(1, 2, 1, 1);

        // Indexed by the phase constants so the paint methods can use the phase value directly.
        Image[] cachedImages = new Image[4];
        cachedImages[PHASE_ZERO] = i0;
        cachedImages[PHASE_ONE] = i1;
        cachedImages[PHASE_TWO] = i2;
        cachedImages[PHASE_THREE] = i3;

        return cachedImages;
    }


    /**
     * Same lookup, caching and key rules as paintGripLarge, but for 2x2 images.
     */
    public static synchronized void paintGripSmall(Graphics g, Color primary, int x, int y, int phase) {
        // One pixel around (x, y) in each direction covers the 2x2 image in any phase.
        if (!g.hitClip(x - 1, y - 1, 3, 3)) {
            return;
        }

        // use old key
        smallCachedKey.setRgb(primary.getRGB());
        Image[] cachedImages = null;

        SoftReference r = (SoftReference) smallGripCache.get(smallCachedKey);
        if (r != null) {
            cachedImages = (Image[]) r.get();
        }
        if (cachedImages == null) {

            // need new cached images, make new key

            cachedImages = createSmallImages(primary);
            smallGripCache.put(new ColorKey(primary), new SoftReference(cachedImages));
        }

        // With a 2x2 image the shift is 1 pixel: for phase 2, drawing at (x - 1, y - 1) puts image
        // pixel (1, 1) on (x, y).
        switch (phase) {
            case PHASE_ZERO:
                g.drawImage(cachedImages[phase], x, y, null);
                break;
            case PHASE_ONE:
                g.drawImage(cachedImages[phase], x, y - 1, null);
                break;
            case PHASE_TWO:
                g.drawImage(cachedImages[phase], x - 1, y - 1, null);
                break;
            case PHASE_THREE:
                g.drawImage(cachedImages[phase], x - 1, y, null);
        }

    }

    /**
     * All four pixels are painted here; the core shade always sits on the pixel that lands on (x,
     * y) and the dark shade on the opposite corner, e.g. in phase 1 core is (0, 1) and dark is (1,
     * 0).
     */
    private static Image[] createSmallImages(Color primary) {
        Color blingLite = ColorUtil.shade(primary, 210);
        Color primaryCore = ColorUtil.shade(primary, 140);
        Color primaryDark = ColorUtil.shade(primary, 80);

        BufferedImage i0 = newSquareImage(2);
        Graphics g0 = i0.getGraphics();
        g0.setColor(blingLite);
        g0.fillRect(1, 0, 1, 1);
        g0.fillRect(0, 1, 1, 1);
        g0.setColor(primaryCore);
        g0.fillRect(0, 0, 1, 1);
        g0.setColor(primaryDark);
        g0.fillRect(1, 1, 1, 1);

        BufferedImage i1 = newSquareImage(2);
        Graphics g1 = i1.getGraphics();
        g1.setColor(blingLite);
        g1.fillRect(0, 0, 1, 1);
        g1.fillRect(1, 1, 1, 1);
        g1.setColor(primaryCore);
        g1.fillRect(0, 1, 1, 1);
        g1.setColor(primaryDark);
        g1.fillRect(1, 0, 1, 1);

        BufferedImage i2 = newSquareImage(2);
        Graphics g2 = i2.getGraphics();
        g2.setColor(blingLite);
        g2.fillRect(1, 0, 1, 1);
        g2.fillRect(0, 1, 1, 1);
        g2.setColor(primaryCore);
        g2.fillRect(1, 1, 1, 1);
        g2.setColor(primaryDark);
        g2.fillRect(0, 0, 1, 1);

        BufferedImage i3 = newSquareImage(2);
        Graphics g3 = i3.getGraphics();
        g3.setColor(blingLite);
        g3.fillRect(0, 0, 1, 1);
        g3.fillRect(1, 1, 1, 1);
        g3.setColor(primaryCore);
        g3.fillRect(1, 0, 1, 1);
        g3.setColor(primaryDark);
        g3.fillRect(0, 1, 1, 1);

        Image[] cachedImages = new Image[4];
        cachedImages[PHASE_ZERO] = i0;
        cachedImages[PHASE_ONE] = i1;
        cachedImages[PHASE_TWO] = i2;
        cachedImages[PHASE_THREE] = i3;
        return cachedImages;
    }

    /**
     * Pixels of a new image of this type start at zero, so any pixel not filled stays transparent.
     */
    private static BufferedImage newSquareImage(int s) {
        return new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB_PRE);
    }


}
