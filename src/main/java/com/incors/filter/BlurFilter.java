/*
 * Buffers an image's pixels as default-RGB ints and, once the producer reports completion, sends
 * on a shadowed copy. In the copy, each pixel is the original composited over mid-grey, and the
 * grey's alpha is a weighted sum of the alphas around it. filterImage plugs this filter into a
 * FilteredImageSource. The producer must call setDimensions before setPixels, because that call
 * sizes the shared pixels buffer. imageComplete then reads the whole buffer and sends a single
 * full frame to the consumer.
 */
package com.incors.filter;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/**
 * A class for blurring an image.
 */
public class BlurFilter extends ImageFilter {
    /**
     * Set by setDimensions; pixels holds width*height default-RGB ints in row-major order, filled
     * by setPixels and read once by imageComplete.
     */
    private int width, height;
    private int[] pixels;

    /**
     * Blurs an image.
     *
     * @param in the image to be blurred
     * @return the blurred image
     */
    public Image filterImage(Image in) {
        // Starts as the input, so if building the filtered image throws, the unfiltered image is
        // returned.
        Image out = in;
        try {
            FilteredImageSource ip = new FilteredImageSource(in.getSource(), this);
            out = Toolkit.getDefaultToolkit().createImage(ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Specify the dimensions for the image
     */
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        consumer.setDimensions(width, height);
    }

    /**
     * Setup the default RGB color model for the image. Override slightly to ensure
     * we have the correct color model.
     */
    public void setColorModel(ColorModel model) {
        // The incoming model is ignored because setPixels converts every pixel to default RGB and
        // imageComplete sends ints in that model.
        consumer.setColorModel(ColorModel.getRGBdefault());
    }

    /**
     * Filter the indexed image.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel rgbm, byte[] pixs, int off, int scansize) {
        int sppos = off;
        int dppos = x + (y * width);

        for (int sy = 0; sy < h; sy++) {
            for (int sx = 0; sx < w; sx++) {
                // Masking with 0xff turns the signed byte into a colour-model index from 0 to 255.
                pixels[dppos++] = rgbm.getRGB((int) pixs[sppos++] & 0xff);
            }

            // Skips the unread part of the source scanline and the rest of the destination row;
            // with w = 10 and width = 100, dppos jumps 90 to the next row's start.
            sppos += scansize - w;
            dppos += width - w;
        }
    }

    /**
     * Filter the RGB image.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel rgbm, int[] pixs, int off, int scansize) {
        int sppos = off;
        int dppos = x + (y * width);

        for (int sy = 0; sy < h; sy++) {
            for (int sx = 0; sx < w; sx++) {
                pixels[dppos++] = rgbm.getRGB(pixs[sppos++]);
            }

            sppos += scansize - w;
            dppos += width - w;
        }
    }

    /**
     * After all the pixels have been delivered we can do the filtering. Since we
     * need the individual pixels we must perform this extra step.
     */
    public void imageComplete(int status) {
        // On error or abort, the status is passed straight on and no pixels are sent.
        if ((status == ImageConsumer.IMAGEERROR) || (status == ImageConsumer.IMAGEABORTED)) {
            consumer.imageComplete(status);
            return;
        }

        int[] newpix = new int[pixels.length];
        int c = 0;

        int pos = 0;

        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < width; x++) {
                int alpha = 0;
                pos = y * width;
                alpha += scaleAlpha(pixels[pos + x], 0.05f); // center

                // The bounds checks leave out neighbours outside the image, so pixels in the top
                // two rows or left two columns sum fewer weights and get a lower alpha.
                if (x > 0) {
                    alpha += scaleAlpha(pixels[pos + x - 1], 0.1f);
                }

                if (x > 1) {
                    alpha += scaleAlpha(pixels[pos + x - 2], 0.05f);
                }

                // The nine weights sum to 1 and peak at 0.4 on the pixel up and to the left, so
                // the shadow falls down and to the right. Nine neighbours of alpha 255 give
                // 12+25+12+25+102+25+12+25+12 = 250, since each term is truncated, so the sum
                // always fits in one byte.
                if (y > 0) {
                    pos = (y - 1) * width;
                    alpha += scaleAlpha(pixels[pos + x], 0.1f); // center

                    if (x > 0) {
                        alpha += scaleAlpha(pixels[pos + x - 1], 0.4f); // left
                    }

                    if (x > 1) {
                        alpha += scaleAlpha(pixels[pos + x - 2], 0.1f); // left
                                                                        // 2
                    }

                    if (y > 1) {
                        pos = (y - 2) * width;
                        alpha += scaleAlpha(pixels[pos + x], 0.05f); // center

                        if (x > 0) {
                            alpha += scaleAlpha(pixels[pos + x - 1], 0.1f); // left
                        }

                        if (x > 1) {
                            alpha += scaleAlpha(pixels[pos + x - 2], 0.05f); // left
                                                                             // 2
                        }
                    }
                }

                // c equals y*width + x, because both loops run in row-major order.
                newpix[c] = blendColors(pixels[c], (alpha << 24) | 0x808080);
                c++;
            }
        }

        consumer.setPixels(0, 0, width, this.height, ColorModel.getRGBdefault(), newpix, 0, width);
        consumer.imageComplete(status);
    }

    private int scaleAlpha(int c, float s) {
        return (int) (((c >> 24) & 0xff) * s);
    }

    /**
     * Composites c1 over c2: the result alpha is the larger of the two, and each channel adds c1
     * weighted by its alpha aA to c2 weighted by 255 - aA, each shifted right by 8. With aA = 0,
     * the grey channel 0x80 gives 128*255 >> 8 = 127.
     */
    private int blendColors(int c1, int c2) {
        int aA = (c1 >> 24) & 0xff;
        int aB = (c2 >> 24) & 0xff;
        return (((aA > aB) ? aA : aB) << 24)
            | ((((((c1 >> 16) & 0xff) * aA) >> 8) + ((((c2 >> 16) & 0xff) * (255 - aA)) >> 8)) << 16)
            | ((((((c1 >> 8) & 0xff) * aA) >> 8) + ((((c2 >> 8) & 0xff) * (255 - aA)) >> 8)) << 8)
            | (((((c1 & 0xff) * aA) >> 8) + (((c2 & 0xff) * (255 - aA)) >> 8)));
    }
}
