package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A cache for rasters that contain a repeating 6x6 pattern in three colors.
 * Rasters are reused if possible, to cut down on the cost of filling
 * the pattern many times.
 */
class PatternRasterCache {

    private int primaryRgb;
    private int secondaryRgb;
    private int accentRgb;


    private WritableRaster raster;

    private ColorModel colorModel;

    private Raster[][] childRasters;

    private final AlloyPaintContext owner;

    private static final int PATTERN_WIDTH = 6;
    private static final int PATTERN_HEIGHT = 6;


    /**
     * Creates a new PatternRasterCache with the specified width and height,
     * filled with the pattern in the specified colors.
     * This raster will grow if necessary when a larger context is requested.
     */
    public PatternRasterCache(AlloyPaintContext context, Color primaryColor, Color secondaryColor, Color accentColor,
                              ColorModel colorModel, int width, int height) {

        owner = context;
        this.colorModel = colorModel;

        primaryRgb = (primaryColor == null) ? 0 : primaryColor.getRGB();
        secondaryRgb = (secondaryColor == null) ? 0 : secondaryColor.getRGB();
        accentRgb = (accentColor == null) ? 0 : accentColor.getRGB();

        this.raster = colorModel.createCompatibleWritableRaster(width, height);


        // Initialize raster
        fillPattern();
    }


    // Returns a Raster that contains the pattern, shifted by the offset from the paint origin
    public Raster getContextRaster(int paintOriginX, int paintOriginY, int x, int y, int width, int height) {

        int neededWidth = width + PATTERN_WIDTH;
        int neededHeight = height + PATTERN_HEIGHT;

        // Make sure raster is large enough
        ensureCapacity(neededWidth, neededHeight);

        try {
            // No offset from the paint origin: the whole raster can be used
            if (((x - paintOriginX) == 0) && ((y - paintOriginY) == 0)) {
                return raster;
            }

            // One child raster per offset within the pattern
            if (childRasters == null) {
                childRasters = new Raster[PATTERN_WIDTH][PATTERN_HEIGHT];
            }

            int rasterX = (x - paintOriginX) % PATTERN_WIDTH;
            int rasterY = (y - paintOriginY) % PATTERN_HEIGHT;

            if (childRasters[rasterX][rasterY] == null) {
                childRasters[rasterX][rasterY] = raster.createChild(rasterX, rasterY,
                        raster.getWidth() - rasterX, raster.getHeight() - rasterY, 0, 0, null);
            }

            return childRasters[rasterX][rasterY];


        } catch (Exception e) {
            System.out.println("Exception");
            System.out.println("contextX : " + paintOriginX);
            System.out.println("contextY : " + paintOriginY);
            System.out.println("x : " + x);
            System.out.println("y : " + y);
            System.out.println("w : " + width);
            System.out.println("h : " + height);

            throw e;
        }
    }

    /**
     * Ensure that the Raster is large enough to create a context raster
     * of the given size. Will grow the raster if necessary.
     */
    private void ensureCapacity(int width, int height) {
        boolean growX = (width > raster.getWidth());
        boolean growY = (height > raster.getHeight());

        if (growX || growY) {
            childRasters = null;

            int newWidth = Math.max(width, raster.getWidth());
            int newHeight = Math.max(height, raster.getHeight());
            raster = colorModel.createCompatibleWritableRaster(newWidth, newHeight);
            fillPattern();
        }
    }

    private void fillPattern() {
        Object primaryValue = colorModel.getDataElements(primaryRgb, new int[4]);
        Object secondaryValue = colorModel.getDataElements(secondaryRgb, new int[4]);
        Object accentValue = colorModel.getDataElements(accentRgb, new int[4]);


        for (int y = raster.getHeight() - 1; y >= 0; y--) {
            for (int x = raster.getWidth() - 1; x >= 0; x--) {
                int xp = x % PATTERN_WIDTH;

                switch (y % PATTERN_HEIGHT) {
                    case 0:
                        if ((xp == 0) || (xp == 1)) {
                            raster.setDataElements(x, y, secondaryValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                        break;
                    case 1:
                        if (xp == 0) {
                            raster.setDataElements(x, y, secondaryValue);
                        } else if (xp == 2) {
                            raster.setDataElements(x, y, accentValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                        break;
                    case 2:
                        if ((xp == 1) || (xp == 2)) {
                            raster.setDataElements(x, y, accentValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                        break;
                    case 3:
                        if ((xp == 3) || (xp == 4)) {
                            raster.setDataElements(x, y, secondaryValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                        break;
                    case 4:
                        if (xp == 3) {
                            raster.setDataElements(x, y, secondaryValue);
                        } else if (xp == 5) {
                            raster.setDataElements(x, y, accentValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                        break;
                    case 5:
                        if ((xp == 4) || (xp == 5)) {
                            raster.setDataElements(x, y, accentValue);
                        } else {
                            raster.setDataElements(x, y, primaryValue);
                        }
                }
            }
        }

    }

}
