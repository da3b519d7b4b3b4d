/*
 * Draws text from a bitmap font whose glyphs are cut out of one atlas image loaded as a resource.
 * The constructor fills per-code x, y and width tables from one of two formats chosen by path
 * suffix, then recolors the atlas. Drawing and measuring map each char through the same Cyrillic
 * remapping to a table index, so stringWidth equals the drawn advance. Failures while loading show
 * an alert instead of propagating.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
   private Image atlas;
   private InputStream stream;
   private short[] glyphX;
   private short[] glyphY;
   private byte[] glyphWidth;
   private int cellHeight;
   private int color;
   private int colorKey;
   private boolean cacheGlyphs;
   private Hashtable glyphCache;
   private String lastKey;

   /**
    * The four int parameters are never read; any exception, including a bad header, ends up in the
    * alert below.
    */
   public BitmapFont(String path, int spare1, int spare2, int spare3, int spare4) {
      try {
         if (path.endsWith(".fnt")) {
            this.glyphX = new short[256];
            this.glyphY = new short[256];
            this.glyphWidth = new byte[256];
            this.stream = this.getClass().getResourceAsStream(path);
            // The first two bytes, low byte first, must equal 13313, or loading stops.
            int magic = this.stream.read() & 255 | (this.stream.read() & 255) << 8;
            if (magic - 13313 != 0) {
               this.stream.close();
               throw new Exception();
            }

            // Reads and discards one four-byte value.
            this.readIntLE();
            this.cellHeight = this.readByte();
            this.readByte();
            this.color = this.readIntLE();
            this.colorKey = this.readIntLE();

            // Codes 0 to 31 get width 0, so drawText neither draws nor advances for them.
            for(int i = 0; i < 32; ++i) {
               this.glyphX[i] = 0;
               this.glyphY[i] = 0;
               this.glyphWidth[i] = 0;
            }

            short x = 0;
            short y = 0;

            // Glyphs are packed into rows at most 200 pixels wide
            for(int i = 32; i < 256; ++i) {
               byte width = this.readByte();
               // E.g. at x 195 a glyph of width 8 would end at 203, so it starts a new row at x 0,
               // one cellHeight lower; a glyph ending exactly at 200 still fits.
               if (x + width - 200 > 0) {
                  x = 0;
                  y = (short)(y + this.cellHeight);
               }

               this.glyphX[i] = x;
               this.glyphY[i] = y;
               this.glyphWidth[i] = width;
               x = (short)(x + width);
            }

            int imageSize = this.readIntLE();
            byte[] imageData = new byte[imageSize];
            new DataInputStream(this.stream).readFully(imageData);
            this.stream.close();
            this.atlas = Image.createImage(imageData, 0, imageSize);
            // Color-key pixels become fully transparent; setColor(0) then turns the stored glyph
            // color into opaque black.
            this.atlas = this.replaceColor(0, this.colorKey, this.atlas);
            this.colorKey -= -16777216;
            this.setColor(0);
         } else if (path.endsWith(".mlf")) {
            // One row of glyphs: only x and width are read, glyphY stays unallocated, and the
            // cached drawing path reads from row 0.
            this.cacheGlyphs = true;
            DataInputStream input = new DataInputStream(this.getClass().getResourceAsStream(path));
            this.glyphX = new short[256];
            this.glyphWidth = new byte[256];
            int imageSize;
            byte[] imageData = new byte[imageSize = input.readInt()];
            input.readFully(imageData);
            this.atlas = Image.createImage(imageData, 0, imageSize);
            this.cellHeight = this.atlas.getHeight();
            this.colorKey = this.color = 0;
            this.atlas = this.replaceColor(0, this.colorKey, this.atlas);
            this.setColor(0);

            try {
               // Records of short x, char code and byte width repeat until EOFException, the
               // normal end, which also creates glyphCache.
               while(true) {
                  short x = input.readShort();
                  char ch = input.readChar();
                  // Map Cyrillic Unicode characters to their Windows-1251 codes
                  if (ch - 1025 == 0) {
                     ch = 168;
                  } else if (ch - 1105 == 0) {
                     ch = 184;
                  }

                  // E.g. 1040 becomes 192; 1025 and 1105 already became 168 and 184 and are not
                  // shifted.
                  char glyph = ch - 1024 > 0 ? (char)(ch - 848) : ch;
                  this.glyphX[glyph] = x;
                  this.glyphWidth[glyph] = input.readByte();
               }
            } catch (EOFException eof) {
               input.close();
               this.glyphCache = new Hashtable();
            }
         }
      } catch (Exception e) {
         Exception error = e;
         e.printStackTrace();
         AlertDisplay.showError(new StringBuffer("Error loading font : ").append(error.getMessage()).toString());
      }

      System.gc();
   }

   public final void drawText(Graphics g, String text, int x, int y) {
      int index = 0;

      while(index - text.length() < 0) {
         char ch = text.charAt(index);
         // Map Cyrillic Unicode characters to their Windows-1251 codes
         if (ch - 1025 == 0) {
            ch = 168;
         } else if (ch - 1105 == 0) {
            ch = 184;
         }

         char glyph = ch - 1024 > 0 ? (char)(ch - 848) : ch;
         if (!this.cacheGlyphs) {
            if (this.glyphWidth[glyph] != 0) {
               // Glyphs wholly left of 0 are skipped but still advance x; anchor 20 is top-left.
               if (x + this.glyphWidth[glyph] >= 0) {
                  g.drawRegion(this.atlas, this.glyphX[glyph], this.glyphY[glyph], this.glyphWidth[glyph], this.cellHeight, 0, x, y, 20);
               }

               x += this.glyphWidth[glyph];
            }
         } else {
            int drawX = x;
            int drawY = y;
            char cached = glyph;
            Graphics target = g;
            BitmapFont font = this;
            // Keyed by the mapped code as a one-char string: the first use copies the glyph's
            // atlas pixels into an ARGB array and stores it, and later uses draw that array with
            // alpha.
            this.lastKey = new StringBuffer("").append(cached).toString();
            if (!font.glyphCache.containsKey(font.lastKey)) {
               int[] pixels = new int[font.glyphWidth[cached] * font.cellHeight];
               font.atlas.getRGB(pixels, 0, font.glyphWidth[cached], font.glyphX[cached], 0, font.glyphWidth[cached], font.cellHeight);
               font.glyphCache.put(font.lastKey, pixels);
               target.drawRGB(pixels, 0, font.glyphWidth[cached], drawX, drawY, font.glyphWidth[cached], font.cellHeight, true);
            } else {
               target.drawRGB((int[])font.glyphCache.get(font.lastKey), 0, font.glyphWidth[cached], drawX, drawY, font.glyphWidth[cached], font.cellHeight, true);
            }

            x += this.glyphWidth[glyph];
         }

         ++index;
      }

   }

   /**
    * Bit 64 moves the point up a full cellHeight, else bit 1 by half; bit 8 moves it left by the
    * string width, else bit 2 by half. E.g. height 12, width 40, anchor 66 moves it up 12 and left
    * 20.
    */
   public final void drawAlignedText(Graphics g, String text, int x, int y, int anchor) {
      if ((anchor & 64) != 0) {
         y -= this.cellHeight;
      } else if ((anchor & 1) != 0) {
         y -= this.cellHeight >> 1;
      }

      if ((anchor & 8) != 0) {
         x -= this.stringWidth(text);
      } else if ((anchor & 2) != 0) {
         x -= this.stringWidth(text) >> 1;
      }

      this.drawText(g, text, x, y);
   }

   /**
    * Recolors by swapping every pixel equal to the current color for i at full alpha, so color
    * must track the atlas; cached arrays hold old colors, hence the clear.
    */
   public final void setColor(int i) {
      if (this.glyphCache != null) {
         this.glyphCache.clear();
      }
      int newColor = -16777216 | i;
      this.atlas = replaceColor(newColor, this.color, this.atlas);
      this.color = newColor;
      System.gc();
   }

   public final int stringWidth(String text) {
      int width = 0;

      for(int index = 0; index - text.length() < 0; ++index) {
         char ch = text.charAt(index);
         if (ch - 1025 == 0) {
            ch = 168;
         } else if (ch - 1105 == 0) {
            ch = 184;
         }

         char glyph = ch - 1024 > 0 ? (char)(ch - 848) : ch;
         width += this.glyphWidth[glyph];
      }

      return width;
   }

   public final int getCellHeight() {
      return this.cellHeight;
   }

   private Image replaceColor(int newColor, int oldColor, Image image) {
      // Alpha is forced onto oldColor but not newColor, so passing 0 makes matches transparent.
      oldColor = -16777216 | oldColor;
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[width * height];
      image.getRGB(pixels, 0, width, 0, 0, width, height);

      for(int i = 0; i - pixels.length < 0; ++i) {
         if (pixels[i] - oldColor == 0) {
            pixels[i] = newColor;
         }
      }

      return Image.createRGBImage(pixels, width, height, true);
   }

   /**
    * Reads four bytes as a little-endian 32-bit value.
    */
   private int readIntLE() throws IOException {
      // E.g. bytes 1, 2, 0, 0 give 513.
      return this.stream.read() & 255 | (this.stream.read() & 255) << 8 | (this.stream.read() & 255 | (this.stream.read() & 255) << 8) << 16;
   }

   /**
    * At end of stream this returns -1 instead of throwing; bytes above 127 become negative.
    */
   private byte readByte() throws IOException {
      return (byte)this.stream.read();
   }
}
