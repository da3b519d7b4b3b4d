/*
 * Paints a full-view black overlay with an RGB tint buffer that brightens to near white, holds for
 * 7 seconds, then darkens until the fade ends. drawFade does nothing while the public fadeDone is
 * true, so callers clear it to begin and then call drawFade every frame; its static fields carry
 * the phase between calls.
 */
import javax.microedition.lcdui.Graphics;

public final class ScreenFade {
   private static int[] tintBuffer;
   private static int[] fadeBuffer;
   private static boolean fadeStarted;
   public static boolean fadeDone = true;
   private static long fadeStartTime;

   public static void drawFade(Graphics gc) {
      if (!fadeDone) {
         // A fade starts from a cleared buffer the size of the view.
         if (tintBuffer == null) {
            tintBuffer = new int[LevelView.viewWidth * LevelView.viewHeight];
         }

         // Each pass steps channels by 12: from 0, 20 passes reach 240, which starts the hold;
         // after 7000 ms, 19 passes take 240 down to 12, below 15, which ends the fade.
         if (!fadeStarted || System.currentTimeMillis() - fadeStartTime - 7000L > 0L) {
            for (int i = 0; i - tintBuffer.length < 0; ++i) {
               if (tintBuffer[i] - -16777216 != 0) {
                  int red = tintBuffer[i] >> 16 & 255;
                  int green = tintBuffer[i] >> 8 & 255;
                  int blue = tintBuffer[i] & 255;
                  if (!fadeStarted) {
                     if (red - 240 < 0) {
                        red += 12;
                     }

                     if (green - 240 < 0) {
                        green += 12;
                     }

                     if (blue - 240 < 0) {
                        blue += 12;
                     }

                     // The phase flips on the first pixel to qualify, so the rest of that pass
                     // already darkens.
                     if (red - 240 >= 0 && green - 240 >= 0 && blue - 240 >= 0) {
                        fadeStarted = true;
                        fadeStartTime = System.currentTimeMillis();
                     }
                  } else {
                     if (red - 5 > 0) {
                        red -= 12;
                     }

                     if (green - 5 > 0) {
                        green -= 12;
                     }

                     if (blue - 5 > 0) {
                        blue -= 12;
                     }

                     if (red - 15 < 0 && green - 15 < 0 && blue - 15 < 0) {
                        fadeDone = true;
                        fadeStarted = false;
                        tintBuffer = null;
                        fadeBuffer = null;
                        System.gc();
                     }
                  }

                  // The returning pass skips drawing, since the buffer was just released.
                  if (fadeDone) {
                     return;
                  }

                  tintBuffer[i] = red << 16 | green << 8 | blue;
               }
            }
         }

         gc.setColor(0);
         gc.fillRect(0, 0, LevelView.viewWidth, LevelView.viewHeight);
         gc.drawRGB(tintBuffer, 0, LevelView.viewWidth, 0, 0, LevelView.viewWidth, LevelView.viewHeight, false);
      }

   }

   public static void startFade() {
      if (!fadeStarted || System.currentTimeMillis() - fadeStartTime - 7000L <= 0L) {
         fadeStarted = true;
         // A start time of 0 puts the hold in the past, so the next drawFade goes straight to
         // darkening.
         fadeStartTime = 0L;
      }

   }
}
