/*
 * Produces resized, rotated and mirrored copies of MIDP images. It reads their pixels into packed
 * ARGB int arrays with getRGB, transforms the arrays, and wraps the result with createRGBImage or
 * draws it through a Graphics. resizeImage picks a scaler by a mode byte from 0 to 14; most modes
 * run inline, while the spline, bilinear and averaging modes go through wrappers that split the
 * work into k by k tiles, raising k after each OutOfMemoryError, and hand each tile to
 * splinePixels, bilinearPixels or averagePixels. The spline path resamples every channel per row
 * and then per column through resampleGrid, computeSplineCoefficients, solveTridiagonal,
 * computeHermiteCoefficients and evaluateHermite. getFrameRate keeps its counters in static fields
 * shared by every caller.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image helpers: scaling in several modes, rotation, flipping and a frame-rate counter.
 */
public final class ImageTransforms {

    /**
     * Count published by getFrameRate for the last closed sampling window; it is returned on every
     * call until the next window closes.
     */
    private static byte framesPerSecond;
    /**
     * Calls to getFrameRate seen since the last publish; reset to 0 each time a window closes.
     */
    private static byte frameCounter;
    /**
     * Start of the current window in milliseconds from System.currentTimeMillis. Starting at 0
     * makes the first getFrameRate call close a window at once.
     */
    private static long lastSampleTime;

    /**
     * Returns a width by height copy of source scaled by the method that mode selects, or null for
     * a mode outside 0 to 14. Modes 0, 2 and 9 return source itself when the size already matches,
     * accept one negative size to keep the aspect ratio, and fall back to source on any Throwable.
     * The other modes make none of these checks, so a zero width or height reaches their divisions
     * or array sizing directly. The source is never drawn into; every mode works on a getRGB copy.
     */
    public static Image resizeImage(Image source, int width, int height, byte mode) {
        switch (mode) {
            case 0:
                return scaleByNaturalSplineInterpolation(source, width, height);
            // Mode 1: float bilinear interpolation of each target pixel from the four source
            // pixels around its mapped position. The factors use imgwidth - 1 and imgheight - 1,
            // which keeps the right, lower and diagonal reads inside the array for a source at
            // least two pixels in each direction.
            case 1: {
                int imgwidth = source.getWidth();
                int imgheight = source.getHeight();
                int[] rgb = new int[imgwidth * imgheight];
                source.getRGB(rgb, 0, imgwidth, 0, 0, imgwidth, imgheight);

                int[] dest = new int[width * height];

                // Example: a 10 pixel wide source scaled to 4 gives xFactor = 9 / 4 = 2.25, so
                // target columns map to 0, 2.25, 4.5 and 6.75; target column 3 reads source
                // columns 6 and 7 with a = 0.75.
                float xFactor = (float) (imgwidth - 1) / (float) width;
                float yFactor = (float) (imgheight - 1) / (float) height;

                float a;
                float b;

                int position = 0;
                for (int y = 0; y - height < 0; y++) {
                    for (int x = 0; x - width < 0; x++) { // Bilinear 보간 (Bilinear Interpolation)
                        int gx = (int) (xFactor * x);
                        int gy = (int) (yFactor * y);
                        // a and b are the fractional offsets in x and y; they weight the right and
                        // lower neighbours, while 1 - a and 1 - b weight the left and upper ones.
                        a = xFactor * x - gx;
                        b = yFactor * y - gy;
                        int index = gy * imgwidth + gx;
                        int rgb00 = rgb[index];
                        int rgb10 = rgb[index + 1];
                        int rgb01 = rgb[index + imgwidth];
                        int rgb11 = rgb[index + imgwidth + 1];
                        int k0, k1, k2, k3;

                        // The four weights (1-a)(1-b), a(1-b), b(1-a) and ab add up to 1, so each
                        // channel sum stays within 0 to 255, up to float rounding, before the cast
                        // truncates it.
                        k0 = (int) (((rgb00 >> 16) & 0xff) * (1 - a) * (1 - b) + ((rgb10 >> 16) & 0xff) * a * (1 - b) + ((rgb01 >> 16) & 0xff) * b * (1 - a) + ((rgb11 >> 16) & 0xff) * (a * b)) & 0xff;
                        k1 = (int) (((rgb00 >> 8) & 0xff) * (1 - a) * (1 - b) + ((rgb10 >> 8) & 0xff) * a * (1 - b) + ((rgb01 >> 8) & 0xff) * b * (1 - a) + ((rgb11 >> 8) & 0xff) * (a * b)) & 0xff;
                        k2 = (int) ((rgb00 & 0xff) * (1 - a) * (1 - b) + (rgb10 & 0xff) * a * (1 - b) + (rgb01 & 0xff) * b * (1 - a) + (rgb11 & 0xff) * (a * b));
                        // Alpha is forced to 0xFF, so every result pixel is opaque whatever the
                        // source alpha was; createRGBImage below is also told not to process
                        // alpha.
                        k3 = 0xFF;
                        dest[position++] = (k3 << 24) | (k0 << 16) | (k1 << 8) | k2;
                    }
                }
                return Image.createRGBImage(dest, width, height, false);
            }
            case 2:
                return scaleByBilinearInterpolation(source, width, height);
            // Mode 3: nearest-neighbour sampling by integer stepping with an error term, in the
            // manner of a line-drawing algorithm and with no floating point. The source step per
            // target pixel is split into a whole part and a remainder counted against the target
            // size.
            case 3: {
                int[] src = new int[source.getHeight() * source.getWidth()];
                source.getRGB(src, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

                int[] dest = new int[width * height];

                // integral part of scale factor
                final int intHeightScaleFactor = source.getHeight() / height;
                final int intWidthScaleFactor = source.getWidth() / width;

                // fractional part of scale factor represented by
                // numerator and denominator
                final int heightScaleNumerator = source.getHeight() % height;
                // Example: 10 source columns to width 4 give a whole step of 2 and a remainder of
                // 2. The error runs 2, then 4 (carry, reset to 0), then 2 and 4 again, so the
                // picked columns are 0, 2, 5 and 7. Enlarging 2 columns to 4 gives a whole step of
                // 0 and a remainder of 2, which picks 0, 0, 1 and 1.
                final int widthScaleNumerator = source.getWidth() % width;

                // row is the running write index into dest, filled in raster order; offset is the
                // index of the first pixel of the current source row.
                int row = 0;
                int heightError = 0;
                int offset = 0; // offset of current source image row

                // height loop - controls rows of the destination image
                for (int heightCount = height; heightCount > 0; heightCount--) {
                    // srcCol and widthError restart for every target row, so every row picks the
                    // same source columns.
                    int srcCol = 0;
                    int widthError = 0;

                    // width loop - controls pixels within a row
                    for (int widthCount = width; widthCount > 0; widthCount--) {
                        dest[row++] = src[offset + srcCol];

                        // move source by whole number
                        srcCol += intWidthScaleFactor;

                        // move source by the remainder
                        widthError += widthScaleNumerator;
                        if (widthError >= width) {
                            // adjust if remainder numerator exceeds
                            // denominator
                            widthError -= width;
                            ++srcCol;
                        }
                    }

                    // move source row by a whole number
                    offset += intHeightScaleFactor * source.getWidth();

                    // move source row by remainder
                    heightError += heightScaleNumerator;
                    if (heightError >= height) {
                        // adjust if remainder numerator exceeds
                        // denominator
                        heightError -= height;
                        // This is the same carry as for columns, applied to rows: each carry skips
                        // one extra full source row.
                        offset += source.getWidth();
                    }
                }

                // The source alpha bytes are copied unchanged and honoured by the processed-alpha
                // flag.
                return Image.createRGBImage(dest, width, height, true);
            }
            // Mode 4: nearest-neighbour stepping followed by a 2x2 box filter. The stepping keeps
            // a single running source index instead of separate row and column values.
            case 4: {
                int rgbWidth = source.getWidth();
                int rgbHeight = source.getHeight();
                int[] rgbData = new int[rgbWidth * rgbHeight];
                source.getRGB(rgbData, 0, rgbWidth, 0, 0, rgbWidth, rgbHeight);

                int[] destination = new int[width * height];
                // Equal sizes skip the stepping. destination then becomes the getRGB copy itself,
                // which the smoothing below edits in place, and the array allocated above is
                // dropped.
                if (rgbWidth - width == 0 && rgbHeight - height == 0) {
                    destination = rgbData;
                } else {
                    // nearest-neighbour stepping with a running source index
                    int rowStep = rgbHeight / height * rgbWidth - rgbWidth;
                    int heightRemainder = rgbHeight % height;
                    int columnStep = rgbWidth / width;
                    int widthRemainder = rgbWidth % width;
                    int destIndex = 0;
                    int srcIndex = 0;
                    int heightError = 0;
                    for (int j = height; j > 0; j--) {
                        int widthError = 0;
                        for (int i = width; i > 0; i--) {
                            destination[destIndex++] = rgbData[srcIndex];
                            srcIndex += columnStep;
                            // The error test is folded into the condition: widthError is first
                            // raised by the remainder, then compared with width.
                            if ((widthError += widthRemainder) - width >= 0) {
                                widthError -= width;
                                srcIndex++;
                            }
                        }
                        // Over one target row, srcIndex advances columnStep * width plus one per
                        // carry. The carries number exactly widthRemainder, so the total is
                        // rgbWidth, one full source row. rowStep is rgbHeight / height rows minus
                        // that row, so the net move per target row is the whole row step. Example:
                        // 10 wide to 4 moves 4 * 2 + 2 = 10 per row.
                        srcIndex += rowStep;
                        if ((heightError += heightRemainder) - height >= 0) {
                            heightError -= height;
                            srcIndex += rgbWidth;
                        }
                    }
                }
                // average each pixel with its right, lower and lower-right neighbours, channel by
                // channel so that no carry runs into the next channel
                for (int y = 0; y - height + 1 < 0; y++) {
                    // The last row and column are excluded because they lack a right or lower
                    // neighbour; they keep their sampled values. Updating in place in raster order
                    // still averages sampled values only, because the right neighbour and the
                    // whole next row have not yet been rewritten when a pixel reads them.
                    for (int x = 0; x - width + 1 < 0; x++) {
                        int temp = x + y * width;
                        int average = 0;
                        for (int shift = 0; shift - 32 < 0; shift += 8) {
                            // Example for one channel: 0x10, 0x20, 0x30 and 0x41 sum to 161, which
                            // divides to 40 because integer division truncates. The alpha byte at
                            // shift 24 is averaged the same way, and >>> keeps it from being
                            // sign-extended.
                            average |= ((destination[temp] >>> shift & 0xff) + (destination[temp + 1] >>> shift & 0xff) + (destination[temp + width] >>> shift & 0xff) + (destination[temp + width + 1] >>> shift & 0xff)) / 4 << shift;
                        }
                        destination[temp] = average;
                    }
                }
                return Image.createRGBImage(destination, width, height, true);
            }
            // Mode 5 picks the same source pixels as mode 3 with the same whole-step and remainder
            // stepping; its comparisons are written as differences against zero.
            case 5: {
                int[] raw = new int[source.getHeight() * source.getWidth()];
                source.getRGB(raw, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

                int[] img = new int[width * height];

                // integral part of scale factor
                final int intHeightScaleFactorA = source.getHeight() / height;
                final int intWidthScaleFactorA = source.getWidth() / width;

                // fractional part of scale factor represented by
                // numerator and denominator
                final int heightScaleNumeratorA = source.getHeight() % height;
                final int widthScaleNumeratorA = source.getWidth() % width;

                int rowA = 0;
                int heightErrorA = 0;
                int offsetA = 0; // offset of current source image row

                // height loop - controls rows of the destination image
                for (int heightCount = height; heightCount > 0; heightCount--) {
                    int srcCol = 0;
                    int widthError = 0;

                    // width loop - controls pixels within a row
                    for (int widthCount = width; widthCount > 0; widthCount--) {
                        img[rowA++] = raw[offsetA + srcCol];

                        // move source by whole number
                        srcCol += intWidthScaleFactorA;

                        // move source by the remainder
                        widthError += widthScaleNumeratorA;
                        if (widthError - width >= 0) {
                            // adjust if remainder numerator exceeds
                            // denominator
                            widthError -= width;
                            ++srcCol;
                        }
                    }

                    // move source row by a whole number
                    offsetA += intHeightScaleFactorA * source.getWidth();

                    // move source row by remainder
                    heightErrorA += heightScaleNumeratorA;
                    if (heightErrorA - height >= 0) {
                        // adjust if remainder numerator exceeds
                        // denominator
                        heightErrorA -= height;
                        offsetA += source.getWidth();
                    }
                }

                return Image.createRGBImage(img, width, height, true);
            }
            // Mode 6: area-weighted resampling in two separable passes, first horizontal into srgb
            // (width by imgheight), then vertical into srgb2. Positions are measured in integer
            // units where one source pixel spans the target size and one target pixel spans the
            // source size, so each sum is divided by imgwidth or imgheight.
            case 6: {
                int imgwidth = source.getWidth();
                int imgheight = source.getHeight();
                int rgbResampled[] = new int[imgwidth * imgheight];
                source.getRGB(rgbResampled, 0, imgwidth, 0, 0, imgwidth, imgheight);

                int srgb[] = new int[width * imgheight]; // result of the horizontal pass
                int srgb2[] = new int[width * height];

                // horizontal pass: area-weighted resampling of every row
                if (width - imgwidth < 0) {
                    // Shrinking branch: each target pixel collects source pixels worth width units
                    // each until its imgwidth units are used up. carry holds the part of the last
                    // source pixel that spills into the next target pixel. Example: imgwidth 3 to
                    // width 2 gives target 0 = (2*p0 + 1*p1) / 3 with carry 1, then target 1 =
                    // (1*p1 + 2*p2) / 3.
                    for (int y = 0; y - imgheight < 0; y++) {
                        int index = y * imgwidth;
                        int index2 = y * width;
                        int carry = 0;
                        int lastR = 0, lastG = 0, lastB = 0, lastA = 0;
                        for (int j = 0; j - width < 0; j++) {
                            int maxlength = imgwidth;
                            int rDest = 0, gDest = 0, bDest = 0, aDest = 0;
                            // A spill from the previous target pixel counts first, using the
                            // channel values last read, and reduces the units still to fill.
                            if (carry != 0) {
                                rDest = lastR * carry;
                                gDest = lastG * carry;
                                bDest = lastB * carry;
                                aDest = lastA * carry;
                                maxlength = imgwidth - carry;
                            }
                            for (; maxlength > 0; maxlength -= width) {
                                lastA = rgbResampled[index] >>> 24;
                                lastR = rgbResampled[index] >> 16 & 0xff;
                                lastG = rgbResampled[index] >> 8 & 0xff;
                                lastB = rgbResampled[index++] & 0xff;
                                // When more than width units are still needed, the whole source
                                // pixel fits; otherwise only maxlength units of it fit, and the
                                // rest becomes the next carry.
                                if (maxlength - width > 0) {
                                    rDest += lastR * width;
                                    gDest += lastG * width;
                                    bDest += lastB * width;
                                    aDest += lastA * width;
                                } else {
                                    rDest += lastR * maxlength;
                                    gDest += lastG * maxlength;
                                    bDest += lastB * maxlength;
                                    aDest += lastA * maxlength;
                                    carry = width - maxlength;
                                    // Alpha is averaged as the fourth byte like the colours; all
                                    // four integer divisions truncate.
                                    srgb[index2++] = rDest / imgwidth << 16 | gDest / imgwidth << 8 | bDest / imgwidth | aDest / imgwidth << 24;
                                }
                            }
                        }
                    }
                } else {
                    // Enlarging branch: a source pixel spans width units, at least one target
                    // pixel's imgwidth, so carry counts its units not yet used. Example: imgwidth
                    // 2 to width 3 gives targets p0, (p0 + p1) / 2 and p1, with carry running 1,
                    // 2, 0.
                    for (int y = 0; y - imgheight < 0; y++) {
                        int index = y * imgwidth;
                        int index2 = y * width;
                        int carry = 0;
                        int lastR = 0, lastG = 0, lastB = 0, lastA = 0;
                        for (int j = 0; j - width < 0; j++) {
                            int rDest, gDest, bDest, aDest;
                            // If the leftover of the last source pixel covers this whole target
                            // pixel, the target is copied from that pixel alone and no new pixel
                            // is read.
                            if (carry - imgwidth >= 0) {
                                rDest = lastR * imgwidth;
                                gDest = lastG * imgwidth;
                                bDest = lastB * imgwidth;
                                aDest = lastA * imgwidth;
                                carry -= imgwidth;
                            } else {
                                int rPart = 0, gPart = 0, bPart = 0, aPart = 0;
                                if (carry != 0) {
                                    rPart = lastR * carry;
                                    gPart = lastG * carry;
                                    bPart = lastB * carry;
                                    aPart = lastA * carry;
                                }
                                lastA = rgbResampled[index] >>> 24;
                                lastR = rgbResampled[index] >> 16 & 0xff;
                                lastG = rgbResampled[index] >> 8 & 0xff;
                                lastB = rgbResampled[index++] & 0xff;
                                // share is the part of the newly read pixel that completes this
                                // target pixel; the rest of its width units carry forward.
                                int share = imgwidth - carry;
                                rDest = rPart + lastR * share;
                                gDest = gPart + lastG * share;
                                bDest = bPart + lastB * share;
                                aDest = aPart + lastA * share;
                                carry = width - share;
                            }
                            srgb[index2++] = rDest / imgwidth << 16 | gDest / imgwidth << 8 | bDest / imgwidth | aDest / imgwidth << 24;
                        }
                    }
                }

                // vertical pass: a pixel stays transparent only if none of its sources had alpha
                if (height - imgheight < 0) {
                    // Vertical shrinking runs column by column over srgb, with index stepping by
                    // width. Colour weights follow the horizontal pass, using height and
                    // imgheight.
                    for (int x = 0; x < width; x++) {
                        int index = x;
                        int index2 = x;
                        int carry = 0;
                        int lastR = 0, lastG = 0, lastB = 0, lastA = 0;
                        for (int y = 0; y - height < 0; y++) {
                            int maxlength = imgheight;
                            int rDest = 0, gDest = 0, bDest = 0, aDest = 0;
                            if (carry != 0) {
                                rDest = lastR * carry;
                                gDest = lastG * carry;
                                bDest = lastB * carry;
                                // Alpha is not weighted here. lastA is only summed, so aDest just
                                // shows whether any contributing alpha was non-zero.
                                aDest = lastA;
                                maxlength = imgheight - carry;
                            }
                            for (; maxlength > 0; maxlength -= height) {
                                // Only the alpha byte, shifted down so that the sums cannot
                                // overflow to zero.
                                lastA = srgb[index] >>> 24;
                                lastR = srgb[index] >> 16 & 0xff;
                                lastG = srgb[index] >> 8 & 0xff;
                                lastB = srgb[index] & 0xff;
                                index += width;
                                if (maxlength - height > 0) {
                                    rDest += lastR * height;
                                    gDest += lastG * height;
                                    bDest += lastB * height;
                                    aDest += lastA;
                                } else {
                                    rDest += lastR * maxlength;
                                    gDest += lastG * maxlength;
                                    bDest += lastB * maxlength;
                                    aDest += lastA;
                                    carry = height - maxlength;
                                    // The output is either opaque colour or fully transparent 0,
                                    // so partial alpha from the horizontal pass does not survive
                                    // this pass.
                                    if (aDest != 0) {
                                        srgb2[index2] = rDest / imgheight << 16 | gDest / imgheight << 8 | bDest / imgheight | 0xFF000000;
                                    } else {
                                        srgb2[index2] = 0;
                                    }
                                    index2 += width;
                                }
                            }
                        }
                    }
                } else {
                    // Vertical enlarging mirrors the horizontal enlarging branch with height and
                    // imgheight, with alpha handled as in the shrinking branch above.
                    for (int x = 0; x - width < 0; x++) {
                        int index = x;
                        int index2 = x;
                        int carry = 0;
                        int lastR = 0, lastG = 0, lastB = 0, lastA = 0;
                        for (int y = 0; y - height < 0; y++) {
                            int rDest, gDest, bDest, aDest;
                            if (carry - imgheight >= 0) {
                                rDest = lastR * imgheight;
                                gDest = lastG * imgheight;
                                bDest = lastB * imgheight;
                                aDest = lastA;
                                carry -= imgheight;
                            } else {
                                int rPart = 0, gPart = 0, bPart = 0, aPart = 0;
                                if (carry != 0) {
                                    rPart = lastR * carry;
                                    gPart = lastG * carry;
                                    bPart = lastB * carry;
                                    aPart = lastA;
                                }
                                lastA = srgb[index] >>> 24;
                                lastR = srgb[index] >> 16 & 0xff;
                                lastG = srgb[index] >> 8 & 0xff;
                                lastB = srgb[index] & 0xff;
                                index += width;
                                int share = imgheight - carry;
                                rDest = rPart + lastR * share;
                                gDest = gPart + lastG * share;
                                bDest = bPart + lastB * share;
                                aDest = aPart + lastA;
                                carry = height - share;
                            }
                            if (aDest != 0) {
                                srgb2[index2] = rDest / imgheight << 16 | gDest / imgheight << 8 | bDest / imgheight | 0xFF000000;
                            } else {
                                srgb2[index2] = 0;
                            }
                            index2 += width;
                        }
                    }
                }

                // The alpha bytes of srgb2 are only 0x00 or 0xFF, so the processed alpha gives
                // hard-edged transparency.
                return Image.createRGBImage(srgb2, width, height, true);
            }
            // Mode 7: box resampling by brute force. Each row is treated as if every source pixel
            // were repeated width times, giving inWidth * width samples, and each target pixel
            // averages the next inWidth of them; columns are then done the same way with height.
            // Example: inWidth 3 to width 2 gives samples p0 p0 p1 p1 p2 p2, so the targets are
            // (2*p0 + p1) / 3 and (p1 + 2*p2) / 3.
            case 7: {
                int inWidth = source.getWidth(); // (pixel) width of input image
                int inHeight = source.getHeight(); // (pixel) height of input image
                int rgbdata[] = new int[inWidth * inHeight];
                source.getRGB(rgbdata, 0, inWidth, 0, 0, inWidth, inHeight);
                int rowData[] = new int[width * inHeight];
                int dstData[] = new int[width * height];

                // horizontal pass: each target pixel averages inWidth samples,
                // the source advances one pixel every width samples
                for (int y = 0; y - inHeight < 0; y++) {
                    int pixelIndex = y * inWidth;
                    int a = rgbdata[pixelIndex] >>> 24;
                    int r = rgbdata[pixelIndex] >> 16 & 0xff;
                    int g = rgbdata[pixelIndex] >> 8 & 0xff;
                    int b = rgbdata[pixelIndex] & 0xff;
                    // countdown counts the repeats left for the current source pixel; when it
                    // reaches 0, the next source pixel is loaded.
                    int countdown = width;
                    for (int x = 0; x - width < 0; x++) {
                        int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
                        for (int i = 0; i - inWidth < 0; i++) {
                            sumA += a;
                            sumR += r;
                            sumG += g;
                            sumB += b;
                            if (--countdown == 0) {
                                pixelIndex++;
                                countdown = width;
                                // After the last pixel of the last row, pixelIndex passes the
                                // array end, and the guard keeps the old values instead of reading
                                // there. In other rows, the final advance loads the first pixel of
                                // the next row, which is reloaded anyway when the row loop
                                // restarts at y * inWidth.
                                if (pixelIndex - inWidth * inHeight < 0) {
                                    a = rgbdata[pixelIndex] >>> 24;
                                    r = rgbdata[pixelIndex] >> 16 & 0xff;
                                    g = rgbdata[pixelIndex] >> 8 & 0xff;
                                    b = rgbdata[pixelIndex] & 0xff;
                                }
                            }
                        }
                        rowData[x + y * width] = sumR / inWidth << 16 | sumG / inWidth << 8 | sumB / inWidth | sumA / inWidth << 24;
                    }
                }

                // vertical pass over the columns of the horizontal result
                for (int x = 0; x - width < 0; x++) {
                    int pixelIndex = x;
                    int a = rowData[pixelIndex] >>> 24;
                    int r = rowData[pixelIndex] >> 16 & 0xff;
                    int g = rowData[pixelIndex] >> 8 & 0xff;
                    int b = rowData[pixelIndex] & 0xff;
                    // The same scheme runs vertically: pixelIndex moves down a column of rowData
                    // by width, and the guard bound is the rowData size, width * inHeight.
                    int countdown = height;
                    for (int y = 0; y - height < 0; y++) {
                        int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
                        for (int i = 0; i - inHeight < 0; i++) {
                            sumA += a;
                            sumR += r;
                            sumG += g;
                            sumB += b;
                            if (--countdown == 0) {
                                pixelIndex += width;
                                countdown = height;
                                if (pixelIndex < width * inHeight) {
                                    a = rowData[pixelIndex] >>> 24;
                                    r = rowData[pixelIndex] >> 16 & 0xff;
                                    g = rowData[pixelIndex] >> 8 & 0xff;
                                    b = rowData[pixelIndex] & 0xff;
                                }
                            }
                        }
                        // Writes use y * width + x because this pass runs column by column.
                        dstData[y * width + x] = sumR / inHeight << 16 | sumG / inHeight << 8 | sumB / inHeight | sumA / inHeight << 24;
                    }
                }
                return Image.createRGBImage(dstData, width, height, true);
            }
            // Mode 8: nearest-neighbour sampling with double ratios, taking floor(x * srcWidth /
            // width). Example: 10 to 4 gives cx = 2.5, so target column 3 reads floor(7.5) = 7.
            case 8: {
                int srcWidth = source.getWidth();
                int srcHeight = source.getHeight();
                int rgbSrc[] = new int[srcWidth * srcHeight];
                source.getRGB(rgbSrc, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                int pixres[] = new int[width * height];

                double cx = (double) srcWidth / width;
                double cy = (double) srcHeight / height;

                for (int y = 0; y - height < 0; y++) {
                    for (int x = 0; x - width < 0; x++) {
                        double x1 = Math.floor(x * cx);
                        // The row term is also computed as a double and truncated by the cast;
                        // both floors act on non-negative values, so they equal truncation.
                        pixres[y * width + x] = rgbSrc[(int) (Math.floor(y * cy) * srcWidth + x1)];
                    }
                }

                return Image.createRGBImage(pixres, width, height, true);
            }
            case 9:
                return scaleByAveraging(source, width, height);
            // Mode 10: nearest-neighbour sampling with a 16.16 fixed-point step.
            case 10: {
                // variable declaration
                int src_width; // width of original image
                int src_height; // height of original image
                int dst_width = width; // width of new image
                int dst_height = height; // height of new image

                // 1.0 in 16.16 fixed point
                final int SCALE = 1 << 16;

                src_width = source.getWidth();
                src_height = source.getHeight();
                int src_pixels[] = new int[src_width * src_height];
                source.getRGB(src_pixels, 0, src_width, 0, 0, src_width, src_height);

                int dst_pixels[] = new int[dst_width * dst_height];

                // The +1 makes the step slightly larger than the exact ratio. Example: 10 to 4
                // gives 65536 * 10 / 4 = 163840, plus 1 is 163841, so column 3 reads 491523 >> 16
                // = 7. SCALE * src_width must fit an int, which holds for sizes below 32768.
                final int ScaledWidthD = SCALE * src_width / dst_width + 1;
                final int ScaledHeightD = SCALE * src_height / dst_height + 1;
                int index = 0;
                for (int i = 0; i - dst_height < 0; i++) {
                    for (int j = 0; j - dst_width < 0; j++) {
                        dst_pixels[index++] = src_pixels[(i * ScaledHeightD >> 16) * src_width + (j * ScaledWidthD >> 16)];
                    }
                }

                return Image.createRGBImage(dst_pixels, dst_width, dst_height, true);
            }
            // Mode 11 samples the same source positions as mode 8, keeping the row and column
            // floors as separate ints.
            case 11: {
                int src_widthB;
                int src_heightB;
                int dst_widthB = width;
                int dst_heightB = height;
                int src_pixelsB[] = null, dst_pixelsB[] = null;

                src_widthB = source.getWidth();
                src_heightB = source.getHeight();
                src_pixelsB = new int[src_widthB * src_heightB];
                source.getRGB(src_pixelsB, 0, src_widthB, 0, 0, src_widthB, src_heightB);
                dst_pixelsB = new int[dst_widthB * dst_heightB];

                double cxD, cyD;

                cxD = (double) src_widthB / (double) dst_widthB;
                cyD = (double) src_heightB / (double) dst_heightB;

                int ouxtB = 0;

                for (int y = 0; y - dst_heightB < 0; y++) {
                    for (int x = 0; x - dst_widthB < 0; x++) {

                        int xD = (int) Math.floor((double) x * cxD);
                        int yD = (int) Math.floor((double) y * cyD);

                        int posD = (yD * src_widthB) + xD;

                        dst_pixelsB[ouxtB] = src_pixelsB[posD];

                        ouxtB++;
                    }
                }

                return Image.createRGBImage(dst_pixelsB, dst_widthB, dst_heightB, true);
            }
            // Mode 12: bilinear interpolation with 16.16 fixed-point positions and float weights;
            // all four ARGB channels are interpolated, alpha included.
            case 12: {
                int srcW = source.getWidth();
                int srcH = source.getHeight();
                // Coordinates are 16.16 fixed point. The source width and height must stay below
                // 32768 so the shift does not overflow. The steps span the source less one pixel,
                // so the right and lower neighbours stay inside it at any scale.
                int realwidth = (srcW - 1) << 16;
                int realheight = (srcH - 1) << 16;
                // Example: srcW 10 to width 4 gives realwidth 9 << 16 and incX = 147456, which is
                // 2.25 pixels, so the computed columns map to 0 and 2.25.
                int incX = realwidth / width;
                int incY = realheight / height;
                int srcy = 0;
                int scaleY = 0;
                int srcpixel[] = new int[srcW * srcH];
                int destpixel[] = new int[width * height];
                source.getRGB(srcpixel, 0, srcW, 0, 0, srcW, srcH);
                // the last two target rows and columns are skipped
                for (; scaleY - height + 2 < 0; scaleY++) {
                    // Target pixels the loops do not reach stay 0 from the array allocation, which
                    // createRGBImage shows as fully transparent.
                    int srcx = 0;
                    int scaleX = 0;
                    while (scaleX - width + 2 < 0) {
                        int topLeft = srcpixel[srcW * (srcy >> 16) + (srcx >> 16)];
                        int bottomLeft = srcpixel[srcW * (srcy >> 16) + (srcx >> 16) + srcW];
                        int topRight = srcpixel[srcW * (srcy >> 16) + (srcx >> 16) + 1];
                        int bottomRight = srcpixel[srcW * (srcy >> 16) + (srcx >> 16) + srcW + 1];
                        // Multiplying by this constant turns the 16.16 value into a float pixel
                        // position; subtracting its integer part leaves the fractional weight xd
                        // in 0 to 1.
                        float xd = srcx * 1.5258789e-05F;
                        xd -= (int) xd;
                        float yd = srcy * 1.5258789e-05F;
                        yd -= (int) yd;
                        int tlA = topLeft >>> 24;
                        int tlR = topLeft >> 16 & 0xff;
                        int tlG = topLeft >> 8 & 0xff;
                        int tlB = topLeft & 0xff;
                        int blA = bottomLeft >>> 24;
                        int blR = bottomLeft >> 16 & 0xff;
                        int blG = bottomLeft >> 8 & 0xff;
                        int blB = bottomLeft & 0xff;
                        int trA = topRight >>> 24;
                        int trR = topRight >> 16 & 0xff;
                        int trG = topRight >> 8 & 0xff;
                        int trB = topRight & 0xff;
                        int brA = bottomRight >>> 24;
                        int brR = bottomRight >> 16 & 0xff;
                        int brG = bottomRight >> 8 & 0xff;
                        int brB = bottomRight & 0xff;
                        // The left column is interpolated by yd here; the right column is done
                        // inline below, and the two results are then blended by xd.
                        float leftA = tlA + (blA - tlA) * yd;
                        float leftR = tlR + (blR - tlR) * yd;
                        float leftG = tlG + (blG - tlG) * yd;
                        float leftB = tlB + (blB - tlB) * yd;
                        // The shifts combine without masks because each interpolated channel stays
                        // between its two 0 to 255 endpoints.
                        destpixel[width * scaleY + scaleX] = (int) (leftA + (trA + (brA - trA) * yd - leftA) * xd) << 24
                                | (int) (leftR + (trR + (brR - trR) * yd - leftR) * xd) << 16
                                | (int) (leftG + (trG + (brG - trG) * yd - leftG) * xd) << 8
                                | (int) (leftB + (trB + (brB - trB) * yd - leftB) * xd);
                        scaleX++;
                        srcx += incX;
                    }
                    srcy += incY;
                }
                //scale it with linear interpolation
                return Image.createRGBImage(destpixel, width, height, true);
            }
            // Mode 13: nearest-neighbour sampling with a 16.16 step of exactly source size over
            // target size. Example: 10 to 4 gives incXB = 655360 / 4 = 163840, which is 2.5 pixels
            // and picks columns 0, 2, 5 and 7. srcxB stays below the source width shifted by 16,
            // so every index is in range.
            case 13: {
                int scaleXB, scaleYB, srcxB, srcyB;
                int incXB, incYB;
                int realwidthB, realheightB;
                int pix;
                int src1[], dest1[];
                src1 = new int[source.getWidth() * source.getHeight()];
                dest1 = new int[width * height];
                source.getRGB(src1, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
                int outpit = 0;
                // Calculate increments
                realwidthB = source.getWidth() << 16; //*65536
                realheightB = source.getHeight() << 16; //*65536

                incXB = realwidthB / width;
                incYB = realheightB / height;
                for (scaleYB = 0, srcyB = 0; scaleYB - height < 0; scaleYB++, srcyB += incYB) {
                    for (scaleXB = 0, srcxB = 0; scaleXB - width < 0; scaleXB++, srcxB += incXB) {
                        pix = src1[source.getWidth() * (srcyB >> 16) + (srcxB >> 16)];
                        dest1[outpit + scaleXB] = pix;
                    }
                    // outpit is the start of the current target row and advances by width after
                    // each row.
                    outpit += width;
                }
                //scale it with pixel ratio sampling
                return Image.createRGBImage(dest1, width, height, true);
            }
            case 14:
                return scaleNearest(source, width, height);

        }

        // Reached only for a mode value with no case above.
        return null;
    }

    /**
     * Counts calls and publishes the count once more than 1000 ms have passed since the window
     * began, then starts a new window; it is meant to be called once per frame. It returns the
     * last published value, so the figure lags by up to one window. The first call ever finds
     * lastSampleTime at 0, closes a window at once and reports 1.
     */
    public static int getFrameRate() {
        frameCounter++;
        long currentTime = System.currentTimeMillis();
        long timeSinceSample = currentTime - lastSampleTime;
        // Exactly 1000 ms does not close the window; only a longer gap does.
        if (timeSinceSample - 1000 > 0) {
            // If more than 1000 ms have passed
            framesPerSecond = frameCounter;
            frameCounter = 0;
            lastSampleTime = System.currentTimeMillis();
        }
        return framesPerSecond;
    }

    /**
     * Returns a copy rotated by angle degrees about the image centre, with the same size as the
     * source. Corners that leave the frame are cut off, and uncovered pixels are 0, fully
     * transparent. Each target pixel is mapped back into the source, which leaves no gaps.
     * Smoothing is used only when smooth is true and angle is not a multiple of 90; otherwise the
     * nearest source pixel is taken. An angle of 0 returns srcImage itself, not a copy.
     */
    public static Image rotateImage(Image srcImage, int angle, boolean smooth) {
        if (angle == 0)
            return srcImage;

        int[] srcPixels;
        int[] destPixels;
        srcPixels = new int[srcImage.getWidth() * srcImage.getHeight()];
        destPixels = new int[srcImage.getWidth() * srcImage.getHeight()];
        srcImage.getRGB(srcPixels, 0, srcImage.getWidth(), 0, 0, srcImage
                .getWidth(), srcImage.getHeight());
        // The centre rounds up for odd sizes: width 5 gives cx = 3 and width 4 gives cx = 2.
        int cx = srcImage.getWidth() / 2 + srcImage.getWidth() % 2;
        int cy = srcImage.getHeight() / 2 + srcImage.getHeight() % 2;

        if (angle % 90 != 0 && smooth) {
            int width = srcImage.getWidth();
            int height = srcImage.getHeight();

            int wy, wx, sa, ca, fi;

            fi = angle;

            // Sine and cosine are scaled by 10000 to ints, so the coordinates below are in
            // ten-thousandths of a pixel. Example: angle 90 gives sa = 10000 and ca = 0 after
            // truncation.
            sa = (int) (Math.sin(Math.toRadians(fi)) * 10000.0);

            ca = (int) (Math.cos(Math.toRadians(fi)) * 10000.0);
            // width00 and height00 are the last column and row positions in those units; they
            // bound the neighbour reads below.
            int width00 = width * 10000 - 10000,
                    height00 = height * 10000 - 10000;

            for (int num = 0; num - destPixels.length < 0; num++) {
                destPixels[num] = 0;
            }

            for (int x = 0; x - width < 0; x++) {
                for (int y = 0; y - height < 0; y++) {
                    // wx and wy are the source position of target pixel (x, y) in ten-thousandths
                    // of a pixel, rotated about (cx, cy). Example: at angle 90, wx = 10000 * cx +
                    // 10000 * (y - cy), so the source column equals y.
                    wx = 10000 * cx + ca * (x - cx) + sa * (y - cy);
                    wy = 10000 * cy - sa * (x - cx) + ca * (y - cy);

                    int p1 = 0, p2 = 0, p3 = 0, p4 = 0;
                    // Each of the four neighbour reads has its own bounds guard. A neighbour whose
                    // guard fails stays 0, so pixels near the edge blend toward transparent black,
                    // and a negative wx or wy fails every guard.
                    if (wx >= 0 && wx - width00 < 0 && wy >= 0 && wy
                            - height00 < 0)
                        p1 = srcPixels[wy / 10000 * width + wx / 10000];

                    if (wx >= 0 && wx - width00 + 10000 < 0 && wy >= 0 && wy
                            - height00 < 0) {
                        p2 = srcPixels[(wy / 10000 + 1) * width + wx / 10000];
                    }

                    if (wx >= 0 && wx - width00 < 0 && wy >= 0 && wy
                            - height00 + 10000 < 0) {
                        p3 = srcPixels[wy / 10000 * width + wx / 10000 + 1];
                    }

                    if (wx >= 0 && wx - width00 + 10000 < 0 && wy >= 0 && wy
                            - height00 + 10000 < 0)
                        p4 = srcPixels[(wy / 10000 + 1) * width + wx / 10000 + 1];

                    // Two blends by the fractional part of wy are followed by one blend by the
                    // fractional part of wx. Example: wy = 23400 leaves a remainder of 3400, a
                    // weight of 0.34 toward the second pixel.
                    p1 = blendArgb(p1, p2, wy % 10000, 10000);
                    p2 = blendArgb(p3, p4, wy % 10000, 10000);

                    p1 = blendArgb(p1, p2, wx % 10000, 10000);

                    destPixels[y * width + x] = p1;
                }
            }

            return Image.createRGBImage(destPixels, width, height, true);

        } else {
            int width = srcImage.getWidth();
            int height = srcImage.getHeight();

            int wy, wx, sa, ca, fi;

            fi = angle;

            sa = (int) (Math.sin(Math.toRadians(fi)) * 10000.0);

            ca = (int) (Math.cos(Math.toRadians(fi)) * 10000.0);


            for (int num = 0; num - destPixels.length < 0; num++) {
                destPixels[num] = 0;
            }

            for (int x = 0; x - width < 0; x++) {
                for (int y = 0; y - height < 0; y++) {
                    // Integer division truncates toward zero, so the rotated offset is rounded
                    // toward the centre before cx and cy are added back. Example: angle 180 with
                    // width 4 gives sa = 0 and ca = -10000, so wx = 4 - x; target column 0 maps to
                    // 4, outside the image, and stays 0.
                    wx = (ca * (x - cx) + sa * (y - cy)) / 10000 + cx;
                    wy = (-sa * (x - cx) + ca * (y - cy)) / 10000 + cy;
                    if (wx >= 0 && wx - width < 0 && wy >= 0 && wy - height < 0)
                        destPixels[y * width + x] = srcPixels[wy * width + wx];

                }
            }

            return Image.createRGBImage(destPixels, width, height, true);
        }

    }

    /**
     * Mirrors the image top to bottom: source pixel (x, y) goes to row height - 1 - y of the same
     * column. Example: with height 2 and width 3, index 4 is pixel (1, 1) and goes to index 1.
     */
    public static Image flipVertical(Image image) {
        int[] origin_rgb;
        origin_rgb = new int[image.getWidth() * image.getHeight()];
        int[] dest_rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(origin_rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int num = 0; num - origin_rgb.length < 0; num++) {
            int x = num % image.getWidth();
            int y = num / image.getWidth();
            dest_rgb[((image.getHeight() - y - 1) * image.getWidth()) + x] = origin_rgb[num];
        }

        return Image.createRGBImage(dest_rgb, image.getWidth(), image.getHeight(), true);

    }

    /**
     * Mirrors the image left to right: pixel (x, y) goes to column width - 1 - x of the same row.
     * Example: with width 3, index 0 goes to index 2 and index 5 goes to index 3.
     */
    public static Image flipHorizontal(Image image) {
        int[] origin_rgb;
        origin_rgb = new int[image.getWidth() * image.getHeight()];
        int[] dest_rgb =
                new int[image.getWidth() * image.getHeight()];
        image.getRGB(origin_rgb, 0, image.getWidth(), 0, 0,
                image.getWidth(), image.getHeight());
        for (int num = 0; num - origin_rgb.length < 0; num++) {
            int x = num % image.getWidth();
            int y = num / image.getWidth();
            dest_rgb[(y * image.getWidth()) + image.getWidth() - x - 1] =
                    origin_rgb[num];
        }
        return Image.createRGBImage(dest_rgb, image.getWidth(), image.getHeight(), true);
    }

    /**
     * Blends two ARGB pixels channel by channel with weight scaling / scaling2 on ps2: a weight of
     * 0 returns ps1, and scaling equal to scaling2 returns ps2. For weights inside that range each
     * channel stays between its endpoints, so the final shifts do not spill into neighbouring
     * channels.
     */
    private static int blendArgb(int ps1, int ps2, int scaling, int scaling2) {
        int a1, r1, g1, b1, a2, r2, g2, b2;

        a1 = (ps1 >>> 24);
        r1 = (ps1 >> 16) & 0xff;
        g1 = (ps1 >> 8) & 0xff;
        b1 = ps1 & 0xff;

        a2 = (ps2 >>> 24);
        r2 = (ps2 >> 16) & 0xff;
        g2 = (ps2 >> 8) & 0xff;
        b2 = ps2 & 0xff;

        // a2 is reused to hold the blended alpha; the >>> above keeps both input alphas in 0 to
        // 255.
        a2 = lerpChannel(a1, a2, scaling, scaling2);
        r2 = lerpChannel(r1, r2, scaling, scaling2);
        g2 = lerpChannel(g1, g2, scaling, scaling2);
        b2 = lerpChannel(b1, b2, scaling, scaling2);

        return a2 << 24 | r2 << 16 | g2 << 8 | b2 & 0xFF;
    }

    private static int lerpChannel(int start, int end, int factor, int divisor) {
        // Integer interpolation that truncates toward zero. Example: 100 to 200 with 3400 / 10000
        // gives 134, and 200 to 100 gives 200 - 34 = 166.
        return start + (end - start) * factor / divisor;
    }

    /**
     * Scales by averaging blocks of source pixels through averagePixels. Equal sizes return source
     * itself, two negative sizes return source, and one negative size is derived from the other to
     * keep the aspect ratio. The pixel work runs on the whole image when memory allows, otherwise
     * over k by k tiles. Any Throwable, such as a division by zero, returns source unchanged.
     */
    private static Image scaleByAveraging(Image source, int targetWidth, int targetHeight) {
        try {
            final int srcWidth = source.getWidth();
            final int srcHeight = source.getHeight();
            // nothing to do
            if ((srcWidth - targetWidth) == 0 && (srcHeight - targetHeight == 0))
                return source;

            // no target size given
            if (targetWidth < 0 && targetHeight < 0)
                return source;

            // automatically fill the missing size
            if (targetWidth < 0) {
                // Example: a 200 by 100 source with targetHeight 25 and targetWidth -1 gives 25 *
                // 200 / 100 = 50.
                targetWidth = targetHeight * srcWidth / srcHeight;
            } else if (targetHeight < 0) {
                targetHeight = targetWidth * srcHeight / srcWidth;
            }

            // process in k x k tiles when the whole image does not fit in memory
            int k = 0;
            while (true) {
                k++; // number of tiles

                // Tile sizes are truncated quotients: a 101 pixel wide source with k = 2 gives
                // tiles 50 wide, and a 51 wide target gives target tiles 25 wide.
                int tile_w = srcWidth / k; // size of source tile
                int tile_h = srcHeight / k;

                int tmw = targetWidth / k; // size of target tile
                int thw = targetHeight / k;

                int[] tile_data = null;
                int[] m_data = null;

                // allocate memory, or use more tiles if we have no memory
                try {
                    tile_data = new int[tile_w * tile_h];
                    m_data = new int[tmw * thw];
                } catch (OutOfMemoryError e) {
                    tile_data = null;
                    m_data = null;
                    // Retries with one more tile per axis after dropping the arrays from the
                    // failed attempt.
                    continue;
                }

                // With one tile, the source is read whole, alpha is kept, and the result is a new
                // RGB image with processed alpha.
                if (k == 1) {
                    // whole image at once
                    source.getRGB(tile_data, 0, srcWidth, 0, 0, srcWidth, srcHeight);

                    averagePixels(tile_data, m_data, srcWidth, srcHeight, targetWidth, targetHeight, true);

                    return Image.createRGBImage(m_data, targetWidth, targetHeight, true);
                } else {
                    // converting by tiles, so the source image data is never held at once
                    Image tImg;
                    // The tiled result is a mutable image filled through Graphics, which holds no
                    // alpha, so tiles are averaged without alpha and drawn with processAlpha
                    // false.
                    Graphics tG = (tImg = Image.createImage(targetWidth, targetHeight)).getGraphics();

                    // over whole target image
                    for (int i = 0; i - k < 0; i++) {
                        // i walks tiles across and j walks them down. Every tile reuses the same
                        // two arrays, so only one tile's pixel copy is held at a time.
                        for (int j = 0; j - k < 0; j++) {
                            // update current tile
                            source.getRGB(tile_data, 0, tile_w, i * tile_w, j * tile_h, tile_w, tile_h);
                            averagePixels(tile_data, m_data, tile_w, tile_h, tmw, thw, false);

                            // copy results to target image
                            tG.drawRGB(m_data, 0, tmw, i * tmw, j * thw, tmw, thw, false);
                        }
                    }
                    return tImg;
                }
            }
        } catch (Throwable e) {
            // Any failure here, including an OutOfMemoryError outside the guarded allocation,
            // returns the unscaled source.
            return source;
        }
    }

    /**
     * Uses the same size handling, tiling and fallback as scaleByAveraging, with bilinearPixels
     * doing the pixel work.
     */
    private static Image scaleByBilinearInterpolation(Image source, int targetWidth, int targetHeight) {
        try {
            final int srcWidth = source.getWidth();
            final int srcHeight = source.getHeight();
            // nothing to do
            if ((srcWidth - targetWidth) == 0 && (srcHeight - targetHeight == 0))
                return source;

            // no target size given
            if (targetWidth < 0 && targetHeight < 0)
                return source;

            // automatically fill the missing size
            if (targetWidth < 0) {
                targetWidth = targetHeight * srcWidth / srcHeight;
            } else if (targetHeight < 0) {
                targetHeight = targetWidth * srcHeight / srcWidth;
            }

            // process in k x k tiles when the whole image does not fit in memory
            int k = 0;
            while (true) {
                k++; // number of tiles

                int tile_w = srcWidth / k; // size of source tile
                int tile_h = srcHeight / k;

                int tmw = targetWidth / k; // size of target tile
                int thw = targetHeight / k;

                int[] tile_data = null;
                int[] m_data = null;

                // allocate memory, or use more tiles if we have no memory
                try {
                    tile_data = new int[tile_w * tile_h];
                    m_data = new int[tmw * thw];
                } catch (OutOfMemoryError e) {
                    tile_data = null;
                    m_data = null;
                    continue;
                }

                if (k == 1) {
                    // whole image at once

                    source.getRGB(tile_data, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                    bilinearPixels(tile_data, m_data, srcWidth, srcHeight, targetWidth, targetHeight, true);
                    return Image.createRGBImage(m_data, targetWidth, targetHeight, true);
                } else {
                    // converting by tiles, so the source image data is never held at once
                    Image tImg;
                    Graphics tG = (tImg = Image.createImage(targetWidth, targetHeight)).getGraphics();

                    // over whole target image
                    for (int i = 0; i - k < 0; i++) {
                        for (int j = 0; j - k < 0; j++) {
                            // update current tile
                            source.getRGB(tile_data, 0, tile_w, i * tile_w, j * tile_h, tile_w, tile_h);
                            bilinearPixels(tile_data, m_data, tile_w, tile_h, tmw, thw, false);

                            // copy results to target image
                            tG.drawRGB(m_data, 0, tmw, i * tmw, j * thw, tmw, thw, false);
                        }
                    }
                    return tImg;
                }
            }
        } catch (Throwable e) {
            return source;
        }
    }

    /**
     * Uses the same size handling, tiling and fallback as scaleByAveraging, with splinePixels
     * doing the pixel work. splinePixels allocates float matrices of its own, and an
     * OutOfMemoryError there reaches the outer catch and returns source rather than trying more
     * tiles.
     */
    private static Image scaleByNaturalSplineInterpolation(Image source, int targetWidth, int targetHeight) {
        try {
            final int srcWidth = source.getWidth();
            final int srcHeight = source.getHeight();
            // nothing to do
            if ((srcWidth - targetWidth) == 0 && (srcHeight - targetHeight == 0)) {
                return source;
            }

            // no target size given
            if (targetWidth < 0 && targetHeight < 0)
                return source;

            // automatically fill the missing size
            if (targetWidth < 0) {
                targetWidth = targetHeight * srcWidth / srcHeight;
            } else if (targetHeight < 0) {
                targetHeight = targetWidth * srcHeight / srcWidth;
            }

            // process in k x k tiles when the whole image does not fit in memory
            int k = 0;
            while (true) {
                k++; // number of tiles

                int tile_w = srcWidth / k; // size of source tile
                int tile_h = srcHeight / k;

                int tmw = targetWidth / k; // size of target tile
                int thw = targetHeight / k;

                int[] tile_data = null;
                int[] m_data = null;

                // allocate memory, or use more tiles if we have no memory
                try {
                    tile_data = new int[tile_w * tile_h];
                    m_data = new int[tmw * thw];
                } catch (OutOfMemoryError e) {
                    tile_data = null;
                    m_data = null;
                    continue;
                }

                if (k == 1) {
                    // whole image at once

                    source.getRGB(tile_data, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                    splinePixels(tile_data, m_data, srcWidth, srcHeight, targetWidth, targetHeight, true);
                    return Image.createRGBImage(m_data, targetWidth, targetHeight, true);
                } else {
                    // converting by tiles, so the source image data is never held at once
                    Image tImg;
                    Graphics tG = (tImg = Image.createImage(targetWidth, targetHeight)).getGraphics();

                    // over whole target image
                    for (int i = 0; i - k < 0; i++) {
                        for (int j = 0; j - k < 0; j++) {
                            // update current tile
                            source.getRGB(tile_data, 0, tile_w, i * tile_w, j * tile_h, tile_w, tile_h);
                            splinePixels(tile_data, m_data, tile_w, tile_h, tmw, thw, false);

                            // copy results to target image
                            tG.drawRGB(m_data, 0, tmw, i * tmw, j * thw, tmw, thw, false);
                        }
                    }
                    return tImg;
                }
            }
        } catch (Throwable e) {
            return source;
        }
    }

    //Bilinear Interpolation
    private static void bilinearPixels(int[] src, int[] dst, int srcWidth, int srcHeight, int dstWidth, int dstHeight, boolean hasAlpha) {
        // Bilinear resampling in integer fixed point. The hasAlpha branch also interpolates alpha,
        // while the other branch leaves the alpha byte 0. Both branches run columns in the outer
        // loop and write dst at x + y * dstWidth.
        int a, r, g, b, b_xy, b_Ixy, b_xIy, b_IxIy, p_xy, p_Ixy, p_xIy, p_IxIy;

        try {
            if (hasAlpha) {
                // grid transform
                for (int x = 0; x - dstWidth < 0; x++) {
                    for (int y = 0; y - dstHeight < 0; y++) {
                        // Convert to source scale
                        int fx = (x << 16) / dstWidth * srcWidth;
                        int fy = (y << 16) / dstHeight * srcHeight;

                        // Get integer and fractional parts
                        int ix = fx >>> 16;
                        int iy = fy >>> 16;
                        int dx = fx & 0xFFFF;
                        int dy = fy & 0xFFFF;

                        // Generate temporary data
                        p_xy = ix + iy * srcWidth;
                        // All four sample indices start at the same pixel. The right and lower
                        // ones move only when that neighbour exists, so the last column and row
                        // reuse their own pixel instead of reading past the edge.
                        p_Ixy = p_xy;
                        p_xIy = p_xy;
                        p_IxIy = p_xy;

                        if (ix - srcWidth + 1 < 0) {
                            p_Ixy++;
                            p_IxIy++;
                        }
                        if (iy - srcHeight + 1 < 0) {
                            p_xIy += srcWidth;
                            p_IxIy += srcWidth;
                        }

                        // a. Alpha
                        b_xy = src[p_xy] >>> 24;
                        b_Ixy = src[p_Ixy] >>> 24;
                        b_xIy = src[p_xIy] >>> 24;
                        b_IxIy = src[p_IxIy] >>> 24;

                        // Bilinear interpolation
                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        // Each row is interpolated along x and shifted down by 16, then the rows
                        // are weighted by dy. Shifting between the multiplies keeps the products
                        // under 2^31, since 255 * 65535 is about 16.7 million.
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        // The final >>> 16 brings the weighted sum back to 0 to 255 before alpha
                        // moves to the top byte.
                        a = ((b_xy + b_xIy) >>> 16) << 24;

                        // r. Red
                        b_xy = (src[p_xy] >> 16) & 0xff;
                        b_Ixy = (src[p_Ixy] >> 16) & 0xff;
                        b_xIy = (src[p_xIy] >> 16) & 0xff;
                        b_IxIy = (src[p_IxIy] >> 16) & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        r = (((b_xy + b_xIy) >>> 16) & 0xff) << 16;

                        // g. Green
                        b_xy = (src[p_xy] >> 8) & 0xff;
                        b_Ixy = (src[p_Ixy] >> 8) & 0xff;
                        b_xIy = (src[p_xIy] >> 8) & 0xff;
                        b_IxIy = (src[p_IxIy] >> 8) & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        g = (((b_xy + b_xIy) >>> 16) & 0xff) << 8;

                        // b. Blue
                        b_xy = src[p_xy] & 0xff;
                        b_Ixy = src[p_Ixy] & 0xff;
                        b_xIy = src[p_xIy] & 0xff;
                        b_IxIy = src[p_IxIy] & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        b = ((b_xy + b_xIy) >>> 16) & 0xff;

                        // Store result to destination
                        dst[x + y * dstWidth] = a | r | g | b;
                    }
                }
            } else {
                // grid transform
                for (int x = 0; x - dstWidth < 0; x++) {
                    for (int y = 0; y - dstHeight < 0; y++) {
                        // Convert to source scale
                        int fx = (x << 16) / dstWidth * srcWidth;
                        int fy = (y << 16) / dstHeight * srcHeight;

                        // Get integer and fractional parts
                        int ix = fx >>> 16;
                        int iy = fy >>> 16;
                        int dx = fx & 0xFFFF;
                        int dy = fy & 0xFFFF;

                        // Generate temporary data
                        p_xy = ix + iy * srcWidth;
                        p_Ixy = p_xy;
                        p_xIy = p_xy;
                        p_IxIy = p_xy;

                        if (ix - srcWidth + 1 < 0) {
                            p_Ixy++;
                            p_IxIy++;
                        }
                        if (iy - srcHeight + 1 < 0) {
                            p_xIy += srcWidth;
                            p_IxIy += srcWidth;
                        }

                        // Red
                        b_xy = (src[p_xy] >> 16) & 0xff;
                        b_Ixy = (src[p_Ixy] >> 16) & 0xff;
                        b_xIy = (src[p_xIy] >> 16) & 0xff;
                        b_IxIy = (src[p_IxIy] >> 16) & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        // Colour channels are masked to 8 bits before shifting, so nothing spills
                        // into a neighbouring channel.
                        r = (((b_xy + b_xIy) >>> 16) & 0xff) << 16;

                        // Green
                        b_xy = (src[p_xy] >> 8) & 0xff;
                        b_Ixy = (src[p_Ixy] >> 8) & 0xff;
                        b_xIy = (src[p_xIy] >> 8) & 0xff;
                        b_IxIy = (src[p_IxIy] >> 8) & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        g = (((b_xy + b_xIy) >>> 16) & 0xff) << 8;

                        // Blue
                        b_xy = src[p_xy] & 0xff;
                        b_Ixy = src[p_Ixy] & 0xff;
                        b_xIy = src[p_xIy] & 0xff;
                        b_IxIy = src[p_IxIy] & 0xff;

                        b_xy = ((b_xy * (65535 - dx) + b_Ixy * dx) >>> 16) * (65535 - dy);
                        b_xIy = ((b_xIy * (65535 - dx) + b_IxIy * dx) >>> 16) * dy;

                        b = ((b_xy + b_xIy) >>> 16) & 0xff;

                        // Store result to destination
                        dst[x + y * dstWidth] = r | g | b;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // leave the remaining target pixels as they are
        }
    }

    //Natural Cubic Spline Interpolation
    private static void splinePixels(int[] src, int[] dst, int srcWidth, int srcHeight, int dstWidth, int dstHeight, boolean hasAlpha) {
        // Splits the pixels into one float matrix per channel, indexed [row][column], resamples
        // each with resampleGrid, and packs the results back with clamping. Without alpha, the
        // source alpha is ignored and the result is fully opaque. Up to four source-size and four
        // target-size float matrices are live at once.
        try {
            int i, j; // orig. image pixel index
            int x, y;
            float a, r, g, b;

            float[][] a_m = null;

            if (hasAlpha)
                a_m = new float[srcHeight][srcWidth];
            float[][] r_m = new float[srcHeight][srcWidth];
            float[][] g_m = new float[srcHeight][srcWidth];
            float[][] b_m = new float[srcHeight][srcWidth];
            float[][] a_mn = null;
            float[][] r_mn = null;
            float[][] g_mn = null;
            float[][] b_mn = null;

            // image -> matrix
            if (hasAlpha) {
                for (i = 0; i - srcHeight < 0; i++) {
                    for (j = 0; j - srcWidth < 0; j++) {
                        int index = j + i * srcWidth;
                        a_m[i][j] = src[index] >>> 24;
                        r_m[i][j] = (src[index] >> 16) & 0xff;
                        g_m[i][j] = (src[index] >> 8) & 0xff;
                        b_m[i][j] = src[index] & 0xff;
                    }
                }
            } else {
                for (i = 0; i - srcHeight < 0; i++) {
                    for (j = 0; j - srcWidth < 0; j++) {
                        int index = j + i * srcWidth;
                        r_m[i][j] = (src[index] >> 16) & 0xff;
                        g_m[i][j] = (src[index] >> 8) & 0xff;
                        b_m[i][j] = src[index] & 0xff;
                    }
                }
            }

            // resample
            if (hasAlpha)
                a_mn = resampleGrid(a_m, srcHeight, srcWidth, dstHeight, dstWidth);
            // Each channel is resampled independently, and the cubic fit can leave the 0 to 255
            // range near sharp edges; packArgb clamps that.
            r_mn = resampleGrid(r_m, srcHeight, srcWidth, dstHeight, dstWidth);
            g_mn = resampleGrid(g_m, srcHeight, srcWidth, dstHeight, dstWidth);
            b_mn = resampleGrid(b_m, srcHeight, srcWidth, dstHeight, dstWidth);

            // matrix -> image
            if (hasAlpha) {
                for (i = 0; i - dstHeight < 0; i++) {
                    for (j = 0; j - dstWidth < 0; j++) {
                        a = a_mn[i][j];
                        r = r_mn[i][j];
                        g = g_mn[i][j];
                        b = b_mn[i][j];

                        // The float-to-int casts truncate toward zero rather than round, so 254.9
                        // becomes 254 and -0.5 becomes 0.
                        x = (int) a;
                        y = (int) r;
                        int m = (int) g;
                        int n = (int) b;
                        int pos = j + i * dstWidth;
                        dst[pos] = packArgb(x, y, m, n);
                    }
                }
            } else {
                for (i = 0; i - dstHeight < 0; i++) {
                    for (j = 0; j - dstWidth < 0; j++) {
                        int pos = j + i * dstWidth;
                        x = (int) r_mn[i][j];
                        y = (int) g_mn[i][j];
                        int m = (int) b_mn[i][j];

                        dst[pos] = packArgb(255, x, y, m);
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Resizes a grid of samples in two separable passes. Each row is fitted with a cubic spline
     * and sampled at numCols points into tmp, then each column of tmp is fitted and sampled at
     * numRows points. Knots and sample points both span 0 to 1, so the first and last samples fall
     * on the first and last grid values. Example: gridWidth 3 and numCols 5 give knots at 0, 0.5
     * and 1 and samples at 0, 0.25, 0.5, 0.75 and 1.
     */
    private static float[][] resampleGrid(float[][] grid, // original grid
                                          int gridHeight, //height of grid
                                          int gridWidth, // width of grid
                                          int numRows, //new row count
                                          int numCols //new coloumn count
    ) {

        float[][] I_mn = null, tmp = null;
        float[] x_k, f_k, a;

        int dim = Math.max(gridWidth, numCols);
        int maxArraySize = Math.max(dim, Math.max(gridHeight, numRows));

        tmp = new float[gridHeight][numCols];
        I_mn = new float[numRows][numCols];

        // x_k and f_k are sized for the largest dimension so that one pair serves both passes;
        // only the first gridWidth or gridHeight entries are filled and passed on.
        x_k = new float[maxArraySize];
        f_k = new float[maxArraySize];

        // resample horizontally 1st
        for (int i = 0; i - gridHeight < 0; i++) {
            // copy into arrays
            for (int j = 0; j - gridWidth < 0; j++) {
                x_k[j] = j / ((float) (gridWidth - 1));
                f_k[j] = grid[i][j];
            }

            // find a
            a = computeSplineCoefficients(x_k, f_k, gridWidth, 0, 0, 0, 0);

            // interpolate
            for (int j = 0; j - numCols < 0; j++) {
                // evaluateHermite returns the value of the fitted cubic at the normalised
                // position; numCols - 1 must not be 0 for those positions to be finite.
                tmp[i][j] = evaluateHermite(a, (j / ((float) (numCols - 1))));
            }
        }

        // resample vertically
        for (int j = 0; j - numCols < 0; j++) {
            // copy into arrays
            for (int i = 0; i - gridHeight < 0; i++) {
                x_k[i] = i / ((float) (gridHeight - 1));
                f_k[i] = tmp[i][j];
            }

            // find a
            a = computeSplineCoefficients(x_k, f_k, gridHeight, 0, 0, 0, 0);

            // interpolate
            for (int i = 0; i - numRows < 0; i++) {
                I_mn[i][j] = evaluateHermite(a, (i / ((float) (numRows - 1))));
            }
        }
        return I_mn;
    }

    /**
     * Fits a cubic spline through the points (x_k, f_k) and returns it in the packed form
     * evaluateHermite reads. It solves a tridiagonal system for the slope at every knot, with
     * second-derivative continuity at the interior knots and one end condition at each end, then
     * turns the slopes into per-interval cubic coefficients. End type 0 makes the two slopes of
     * the end interval average to its secant slope, type 1 (right end only) sets a zero slope, and
     * type 2 sets a zero second derivative.
     */
    private static float[] computeSplineCoefficients(float[] x_k, float[] f_k, int t_Len, int ep_0_t, float ep_0, int ep_t_t, float ep_t) {
        float[] a;
        float[] w, A_1, A0, A1, b, alpha;

        // At least two points are needed; fewer throw IllegalArgumentException.
        if (t_Len - 2 < 0)
            throw new IllegalArgumentException();
        // Copies keep the caller's arrays unchanged, because the sort below reorders in place.
        x_k = copyArray(x_k);
        f_k = copyArray(f_k);
        A_1 = new float[t_Len];
        A0 = new float[t_Len];
        A1 = new float[t_Len];
        b = new float[t_Len];

        int numNaturalNodes = t_Len - 2;
        int numEndPts = 2;
        int n = numNaturalNodes + numEndPts;

        // with only two points both ends use end condition 2
        if (numNaturalNodes == 0) {
            // With no interior knots, both ends switch to type 2, and the system becomes the two
            // equations traced in the solveTridiagonal example.
            ep_0_t = 2;
            ep_t_t = 2;
        }

        // sort the inputs
        heapSortPairs(x_k, f_k, t_Len);

        // build tri-diagonal system
        // set [0th,0th] equation based on the left end condition
        switch (ep_0_t) {
            case 0:
                // slopes at both ends of the first interval average to its secant slope
                A_1[0] = 0;
                A0[0] = 1;
                A1[0] = 1;
                // Encodes s0 + s1 = 2 * (f1 - f0) / (x1 - x0).
                b[0] = 2 * (f_k[1] - f_k[0]) / (x_k[1] - x_k[0]);
                break;
            case 2:
                // zero second derivative at zeroth index
                A_1[0] = 0;
                A0[0] = 2;
                A1[0] = 1;
                // Encodes 2 * s0 + s1 = 3 * (f1 - f0) / (x1 - x0); the 0.0f term adds nothing.
                b[0] = 3 * (f_k[1] - f_k[0]) / (x_k[1] - x_k[0])
                        - 0.0f * (x_k[1] - x_k[0]);
                break;
        }

        // set middle [int,int] equations
        for (int i = 1; i - numNaturalNodes <= 0; i++) {
            // Row i is h_i * s(i-1) + 2 * (h(i-1) + h_i) * s_i + h(i-1) * s(i+1) = b_i, with
            // h(i-1) = x_i - x(i-1) and h_i = x(i+1) - x_i. For equal spacing h it reduces to h *
            // (s(i-1) + 4 * s_i + s(i+1)) = 3 * (f(i+1) - f(i-1)). Example: f = 0, 1, 2 on knots
            // 0, 0.5 and 1 with type 0 ends is solved by slopes of 2, the exact slope of the line.
            A_1[i] = x_k[i + 1] - x_k[i];
            A0[i] = 2 * (x_k[i + 1] - x_k[i - 1]);
            A1[i] = x_k[i] - x_k[i - 1];
            b[i] = 3 * (f_k[i] - f_k[i - 1])
                    / (x_k[i] - x_k[i - 1])
                    * (x_k[i + 1] - x_k[i])
                    + 3 * (f_k[i + 1] - f_k[i])
                    / (x_k[i + 1] - x_k[i])
                    * (x_k[i] - x_k[i - 1]);
        }

        // set [kth,kth] equation based on the right end condition
        switch (ep_t_t) {
            // Type 0 on the right: s(n-2) + s(n-1) = 2 * (f(n-1) - f(n-2)) / h.
            case 0:
                // slopes at both ends of the last interval average to its secant slope
                A_1[n - 1] = 1;
                A0[n - 1] = 1;
                A1[n - 1] = 0;
                b[n - 1] = 2 * (f_k[n - 1] - f_k[n - 2]) / (x_k[n - 1] - x_k[n - 2]);
                break;
            // Type 1: the row reads s(n-1) = 0.
            case 1:
                // zero slope at kth index
                A_1[n - 1] = 0;
                A0[n - 1] = 1;
                A1[n - 1] = 0;
                b[n - 1] = 0;
                break;
            // Type 2: s(n-2) + 2 * s(n-1) = 3 * (f(n-1) - f(n-2)) / h.
            case 2:
                // zero second derivative at kth index
                A_1[n - 1] = 1;
                A0[n - 1] = 2;
                A1[n - 1] = 0;
                b[n - 1] = 3 * (f_k[n - 1] - f_k[n - 2])
                        / (x_k[n - 1] - x_k[n - 2])
                        + 0.0f * (x_k[n - 1] - x_k[n - 2]);
                break;
        }

        // solve tri-diagonal system to obtain array of coefficients
        w = solveTridiagonal(A_1, A0, A1, b, n);
        // The solution holds one slope per knot, in sorted knot order.
        alpha = w;

        // compute cubic spline coefficients
        a = computeHermiteCoefficients(x_k, f_k, alpha, n);

        //return the spline
        return a;
    }

    /**
     * Clamps each channel to 0 to 255 before packing, so out-of-range spline values saturate
     * instead of spilling into other bytes. Example: r = 270 becomes 255 and r = -5 becomes 0.
     */
    private static int packArgb(int a, int r, int g, int b) {
        if (a < 0) {
            a = 0;
        } else if (a > 255) {
            a = 255;
        }

        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }

        if (g < 0) {
            g = 0;
        } else if (g > 255) {
            g = 255;
        }

        if (b < 0) {
            b = 0;
        } else if (b > 255) {
            b = 255;
        }
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Nearest-neighbour scaling in integer arithmetic: target pixel (x, y) reads source (x * w1 /
     * w2, y * h1 / h2). Example: h1 10 to h2 4 makes row 3 read source row 30 / 4 = 7. The
     * products must fit an int; the truncated quotients stay below w1 and h1, so every read is in
     * range.
     */
    public static Image scaleNearest(Image source, int w2, int h2) {
        int[] rgb = new int[source.getWidth() * source.getHeight()];
        source.getRGB(rgb, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        int w1 = source.getWidth(), h1 = source.getHeight();
        int src[] = rgb;
        int dest[] = new int[w2 * h2];
        for (int y = 0; y < h2; y++) {
            int y1 = y * h1 / h2;
            for (int x = 0; x < w2; x++) {
                int x1 = x * w1 / w2;
                dest[(y * w2) + x] = src[(y1 * w1) + x1];
            }
        }

        Image result = Image.createRGBImage(dest, w2, h2, true);
        System.gc();
        return result;
    }

    /**
     * Turns knot values and slopes into cubic Hermite pieces stored in one float array. The layout
     * is a[0] the array length, a[1] the tag 3 that evaluateHermite checks, a[2] the knot count n,
     * then the n knots, then four coefficients per interval. The length is 3 + n + 4 * (n - 1), so
     * n = 3 gives 14.
     */
    private static float[] computeHermiteCoefficients(float[] x_k, // desired index values
                                                      float[] f_k, // respective y values
                                                      float[] s_k, // initialized slopes at knots
                                                      int numberOfElements // number of sample points
    ) {

        float[] a;
        float h1; // current interval

        if (numberOfElements - 2 < 0)
            throw new IllegalArgumentException();
        x_k = copyArray(x_k);
        f_k = copyArray(f_k);
        s_k = copyArray(s_k);
        // Sorting happens on copies, with the slopes kept in step with their knots.
        heapSortTriples(x_k, f_k, s_k, numberOfElements);
        a = new float[3 + numberOfElements + (numberOfElements - 1) * 4];
        a[0] = a.length;
        a[1] = 3;
        a[2] = numberOfElements;
        int ai = 3;
        for (int i = 0; i - numberOfElements < 0; i++) {
            a[ai++] = x_k[i];
        }
        for (int i = 0; i - numberOfElements + 1 < 0; i++) {
            h1 = (x_k[i + 1] - x_k[i]);
            float h2 = h1 * h1;
            float h3 = h2 * h1;
            a[ai + i * 4] = f_k[i];
            a[ai + i * 4 + 1] = s_k[i];
            a[ai + i * 4 + 2] = (3 * (f_k[i + 1] - f_k[i]) - 2 * s_k[i] * h1 - s_k[i + 1] * h1) / h2;
            a[ai + i * 4 + 3] = (2 * (f_k[i] - f_k[i + 1]) + s_k[i] * h1 + s_k[i + 1] * h1) / h3;
        }
        return a;
    }

    /**
     * Evaluates the piecewise cubic
     * I(x) = a_i3(x-x_k)^3 + a_i2(x-x_k)^2 + a_i1(x-x_k) + a_i0
     * for x values that fall in between the values x_k[i] and x_k[i+1].
     **/
    private static float evaluateHermite(float[] a,
                                         float x //independent variable
    ) {

        // Only arrays tagged 3 by computeHermiteCoefficients are accepted.
        if ((int) a[1] != 3)
            throw new IllegalArgumentException();
        int numberOfElements = (int) a[2];
        int start = 3;
        // The search covers the knot slots a[3] to a[3 + n - 1].
        int end = 3 + numberOfElements - 2 + 1;
        int middle;

        // perform a binary search to locate interval that x falls in
        while (start - end + 1 != 0) {
            // Binary search until end = start + 1. end moves down while a[middle] >= x, so start
            // ends on the interval where a[start] < x <= a[end]. An x at or below the first knot
            // selects interval 0, and an x above the last knot selects the last interval, which is
            // extrapolated. Example: knots 0, 0.5 and 1 with x = 0.75 start at 3 and 5; middle 4
            // holds 0.5, below 0.75, so start becomes 4, the second interval.
            middle = (start + end) >> 1;
            if (a[middle] - x >= 0) {
                end = middle;
            } else {
                start = middle;
            }
        }

        // evaluate the h_i(x)
        float d = x - a[start];
        // Coefficients follow the n knots, four per interval. In the example, n = 3 and start 4
        // give coefLoc = 3 + 3 + 4 = 10, and d = 0.75 - 0.5 = 0.25.
        int coefLoc = numberOfElements + 3 + (start - 3) * 4;
        // Horner form of c0 + c1 d + c2 d^2 + c3 d^3.
        return a[coefLoc] + d * (a[coefLoc + 1] + d * (a[coefLoc + 2] + d * a[coefLoc + 3]));
    }

    /**
     * Sorts keys ascending in place, moving values with them. Strictly ascending input returns at
     * once, and strictly descending input is reversed. Anything else, including equal neighbouring
     * keys, goes through a heap sort with 1-based positions, where index i - 1 is position i. For
     * the knots resampleGrid builds, j / (gridWidth - 1) rises with j, so the first check returns.
     */
    private static void heapSortPairs(float[] keys, // pre-initialized key values
                                      float[] values, // associated values
                                      int numberOfElements // number of elements
    ) {
        int ascending = 1;
        int descending = 1;
        int i;
        float tmpValue;
        float tmpKey;

        int N = numberOfElements;

        // check to see if sequence is already sorted
        for (i = 1; i - N < 0; i++) {
            // Both flags use strict comparisons, so a repeated key clears both.
            ascending &= (keys[i] - keys[i - 1]) > 0 ? 1 : 0;
            descending &= (keys[i] - keys[i - 1]) < 0 ? 1 : 0;
        }

        // if ascending, we are done!
        if (ascending != 0)
            return;

        // if descending, just reverse elements and we are done!
        if (descending != 0) {
            for (i = 0; i - N < 0; i++) {
                // Mirrored pairs are swapped until the two indices meet. Example: for 3, 2, 1,
                // position 0 swaps with 2, then position 1 meets itself and the loop stops.
                if ((N - 1 - i) - i > 0) {
                    tmpKey = keys[i];
                    keys[i] = keys[N - 1 - i];
                    keys[N - 1 - i] = tmpKey;
                    tmpValue = values[i];
                    values[i] = values[N - 1 - i];
                    values[N - 1 - i] = tmpValue;
                } else {
                    break;
                }
            }
            return;
        }
        // build heap
        int l, j, s;
        if (N - 1 == 0)
            return;
        l = 2;
        // Builds a max-heap by sifting each element l = 2 to N up toward the root. The parent of
        // position i is i / 2, and the climb stops when the parent is not smaller. The loop test
        // uses l before its increment, so l runs up to N.
        do {
            i = l;
            while (i - 1 != 0) {
                j = i >> 1;
                if (keys[j - 1] - keys[i - 1] >= 0) {
                    i = 1;
                } else {
                    tmpKey = keys[j - 1];
                    keys[j - 1] = keys[i - 1];
                    keys[i - 1] = tmpKey;
                    tmpValue = values[j - 1];
                    values[j - 1] = values[i - 1];
                    values[i - 1] = tmpValue;
                    i = j;
                }
            }
        } while (l++ - N <= 0);

        // sort the keys
        l = N - 1;
        // Moves the current maximum from the root to the end of the unsorted part, then sifts the
        // new root down through the heap of l elements, swapping with the larger child; this
        // repeats until one element remains.
        do {
            tmpKey = keys[l];
            keys[l] = keys[0];
            keys[0] = tmpKey;
            tmpValue = values[l];
            values[l] = values[0];
            values[0] = tmpValue;
            i = 1;
            s = 1;
            while (s != 0) {
                j = i << 1;
                if (j - l > 0) {
                    s = 0;
                } else {
                    // The right child exists only when j < l; it is picked when its key is larger.
                    if (j - l < 0)
                        if (keys[j] - keys[j - 1] > 0)
                            j += 1;
                    if (keys[i - 1] - keys[j - 1] >= 0) {
                        s = 0;
                    } else {
                        s = 1;
                        tmpKey = keys[j - 1];
                        keys[j - 1] = keys[i - 1];
                        keys[i - 1] = tmpKey;
                        tmpValue = values[j - 1];
                        values[j - 1] = values[i - 1];
                        values[i - 1] = tmpValue;
                        i = j;
                    }
                }
            }
            l--;
        } while (l - 1 >= 0);

    } // end heapSortPairs

    /**
     * Performs the same sort as heapSortPairs, with a second value array moved in step.
     */
    private static void heapSortTriples(float[] keys,
                                        float[] values,
                                        float[] values2,
                                        int numberOfElements // number of elements
    ) {
        int ascending = 1;
        int descending = 1;
        int i;
        float tmpValue;
        float tmpKey;

        int N = numberOfElements;

        // check to see if sequence is already sorted
        for (i = 1; i - N < 0; i++) {
            ascending &= (keys[i] - keys[i - 1]) > 0 ? 1 : 0;
            descending &= (keys[i] - keys[i - 1]) < 0 ? 1 : 0;
        }

        // if ascending, we are done!
        if (ascending != 0)
            return;

        // if descending, just reverse elements and we are done!
        if (descending != 0) {
            for (i = 0; i - N < 0; i++) {
                if ((N - 1 - i) - i > 0) {
                    tmpKey = keys[i];
                    keys[i] = keys[N - 1 - i];
                    keys[N - 1 - i] = tmpKey;
                    tmpValue = values[i];
                    values[i] = values[N - 1 - i];
                    values[N - 1 - i] = tmpValue;
                    tmpValue = values2[i];
                    values2[i] = values2[N - 1 - i];
                    values2[N - 1 - i] = tmpValue;
                } else {
                    break;
                }
            }
            return;
        }
        // build heap
        int l, j, s;
        if (N - 1 == 0)
            return;
        l = 2;
        do {
            i = l;
            while (i - 1 != 0) {
                j = i >> 1;
                if (keys[j - 1] - keys[i - 1] >= 0) {
                    i = 1;
                } else {
                    tmpKey = keys[j - 1];
                    keys[j - 1] = keys[i - 1];
                    keys[i - 1] = tmpKey;
                    tmpValue = values[j - 1];
                    values[j - 1] = values[i - 1];
                    values[i - 1] = tmpValue;
                    tmpValue = values2[j - 1];
                    values2[j - 1] = values2[i - 1];
                    values2[i - 1] = tmpValue;
                    i = j;
                }
            }
        } while (l++ - N <= 0);

        // sort the keys
        l = N - 1;
        do {
            tmpKey = keys[l];
            keys[l] = keys[0];
            keys[0] = tmpKey;
            tmpValue = values[l];
            values[l] = values[0];
            values[0] = tmpValue;
            tmpValue = values2[l];
            values2[l] = values2[0];
            values2[0] = tmpValue;
            i = 1;
            s = 1;
            while (s != 0) {
                j = i * 2;
                if (j - l > 0) {
                    s = 0;
                } else {
                    if (j - l < 0)
                        if (keys[j] - keys[j - 1] > 0)
                            j += 1;
                    if (keys[i - 1] - keys[j - 1] >= 0) {
                        s = 0;
                    } else {
                        s = 1;
                        tmpKey = keys[j - 1];
                        keys[j - 1] = keys[i - 1];
                        keys[i - 1] = tmpKey;
                        tmpValue = values[j - 1];
                        values[j - 1] = values[i - 1];
                        values[i - 1] = tmpValue;
                        tmpValue = values2[j - 1];
                        values2[j - 1] = values2[i - 1];
                        values2[i - 1] = tmpValue;
                        i = j;
                    }
                }
            }
            l--;
        } while (l - 1 >= 0);

    } // end heapSortTriples

    /**
     * Solves the tridiagonal system by forward elimination and back substitution without pivoting,
     * working on copies so the inputs stay unchanged. Row i reads A_1[i] * x(i-1) + A0[i] * x(i) +
     * A1[i] * x(i+1) = b[i]. Float division by a zero pivot gives infinity or NaN rather than an
     * exception. Example: for 2 s0 + s1 = 3g and s0 + 2 s1 = 3g, m = 0.5 makes the second pivot
     * 1.5 and its right side 1.5g, so s1 = g and s0 = (3g - g) / 2 = g.
     */
    private static float[] solveTridiagonal(float[] A_1, float[] A0, float[] A1, float[] b, int numberOfElements) {
        float[] A_1cp, A0cp, A1cp, b_cp, x;
        float m;

        A_1cp = copyArray(A_1);
        A0cp = copyArray(A0);
        A1cp = copyArray(A1);
        b_cp = copyArray(b);
        x = new float[numberOfElements];
        // These two entries lie outside the matrix, so they are cleared before use.
        A_1cp[0] = 0;
        A1cp[numberOfElements - 1] = 0;
        int n = numberOfElements;

        // eliminate A_1
        for (int i = 1; i - n + 1 <= 0; i++) {
            // Each step removes the sub-diagonal entry of row i using the already reduced row i -
            // 1; only A0 and b are read after this loop.
            m = A_1cp[i] / A0cp[i - 1];

            A0cp[i] = A0cp[i] - m * A1cp[i - 1];
            b_cp[i] = b_cp[i] - m * b_cp[i - 1];
        }

        // For i = N .. 1, do x[i] = (b[i] - A1[i]*x[i+1])/A0[i];
        x[n - 1] = b_cp[n - 1] / A0cp[n - 1];

        // Back substitution runs from the last row up, each unknown using the one just found below
        // it.
        for (int i = n - 2; i >= 0; i--) {
            x[i] = (b_cp[i] - A1cp[i] * x[i + 1]) / A0cp[i];
        }

        return x;
    } // end solveTriDiagonal

    /**
     * Returns a new array of the same length with the same values, so callers can sort or edit it
     * without touching the original.
     */
    private static float[] copyArray(float[] x) {
        int size = x.length;
        float[] b = new float[size];
        System.arraycopy(x, 0, b, 0, size);
        return b;
    }

    //Averaging
    private static void averagePixels(int[] src, int[] dst, int srcWidth, int srcHeight, int dstWidth, int dstHeight, boolean hasAlpha) {
        // Averages a block of source pixels for each target pixel. The ratios are 16.16 fixed
        // point, and srcWidth << 16 needs a width below 32768. Example: 10 to 4 gives xScaleRatio
        // = 655360 / 4 = 163840, which is 2.5 pixels.
        int xScaleRatio = (srcWidth << 16) / dstWidth; // resolution: 1/65536
        int yScaleRatio = (srcHeight << 16) / dstHeight; // same here

        // size of the averaged source block
        int xScaleRatioShift16 = xScaleRatio >>> 16;
        // The block size is the integer part of the ratio, 2 in the example, so the fractional
        // part of each step is not averaged. Enlarging gives a ratio below 1 and a block of 0,
        // which is raised to 1 below, so enlarging becomes nearest-neighbour sampling.
        int yScaleRatioShift16 = yScaleRatio >>> 16;

        if (xScaleRatioShift16 == 0)
            xScaleRatioShift16 = 1;
        if (yScaleRatioShift16 == 0)
            yScaleRatioShift16 = 1;

        // area is the pixel count of one block and divides the channel sums.
        int area = xScaleRatioShift16 * yScaleRatioShift16;
        try {
            if (hasAlpha) {
                // grid transform
                for (int x = 0; x - dstWidth < 0; x++) {
                    for (int y = 0; y - dstHeight < 0; y++) {
                        // Example: target column 3 gives 3 * 163840 >>> 16 = 7, so the block
                        // covers source columns 7 and 8.
                        int srcOffsetX = x * xScaleRatio >>> 16;
                        int srcOffsetY = y * yScaleRatio >>> 16;

                        int b = 0, r = 0, g = 0, a = 0; // blue, red, green, alpha

                        for (int i = 0; i - xScaleRatioShift16 < 0; i++) {
                            for (int j = 0; j - yScaleRatioShift16 < 0; j++) {
                                int offset = srcOffsetX + i + (srcOffsetY + j) * srcWidth;
                                a += (src[offset] >>> 24); // a
                                r += (src[offset] >> 16) & 0xff; // r
                                g += (src[offset] >> 8) & 0xff; // g
                                b += (src[offset]) & 0xff; // b
                            }
                        }

                        // Each quotient is at most 255, so the channels pack without masks.
                        dst[x + y * dstWidth] = (a / area) << 24 | (r / area) << 16 |
                                (g / area) << 8 | (b / area); //copy to dest
                    }
                }
            } else {
                // Without alpha the top byte is left 0; the tiled caller draws with processAlpha
                // false, which ignores it.
                for (int x = 0; x - dstWidth < 0; x++) {
                    for (int y = 0; y - dstHeight < 0; y++) {
                        int srcOffsetX = x * xScaleRatio >>> 16;
                        int srcOffsetY = y * yScaleRatio >>> 16;

                        int b = 0, r = 0, g = 0; // blue, red, green

                        for (int i = 0; i - xScaleRatioShift16 < 0; i++) {
                            for (int j = 0; j - yScaleRatioShift16 < 0; j++) {
                                int offset = srcOffsetX + i + (srcOffsetY + j) * srcWidth;
                                r += (src[offset] >> 16) & 0xff; // r
                                g += (src[offset] >> 8) & 0xff; // g
                                b += (src[offset]) & 0xff; // b
                            }
                        }

                        dst[x + y * dstWidth] = (r / area) << 16 | (g / area) << 8 |
                                (b / area); //copy to dest
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }

    }

}
