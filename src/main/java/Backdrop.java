/*
 * A one-shot animated marker kept as a static singleton. The constructor loads a sheet of 30x30
 * frames and registers itself; show places and optionally rescales it; update steps one frame
 * every frameDelay ms and hides it after the last frame. enabled gates both show and update.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Backdrop extends Sprite
{
    private static long lastFrameTime;

    private static Sprite cursor;
    private static Image cursorImage;

    public static long frameDelay = 300;

    public static int cursorWidth;
    public static int cursorHeight;

    public static boolean enabled = true;

    public Backdrop(String source, int x, int y) throws IOException {
        // Assigning cursorImage inside the super call keeps the unscaled sheet, so show always
        // rescales from the original and repeated scales never compound.
        super(cursorImage = Image.createImage(source), 30, 30);
        cursorWidth = 30;
        cursorHeight = 30;
        setVisible(false);
        cursor = this;
    }

    public static void show(int x, int y, float scale) {
        if (!enabled) return;

        // Rescales the whole sheet so each frame becomes cursorWidth*scale wide; e.g. a 90x30
        // sheet at 1.5 gives a 135x45 image of 45x45 frames. A scale of 0 keeps the current image.
        if (scale != 0.0F)
            cursor.setImage(ImageTransforms.resizeImage(cursorImage, (int) (cursorWidth * scale) * (cursorImage.getWidth() / cursorWidth),
                    (int) (cursorHeight * scale) * (cursorImage.getHeight() / cursorHeight), (byte) 10), (int) (cursorWidth * scale), (int) (cursorHeight * scale));

        cursor.setPosition(x, y);
        cursor.setVisible(true);
    }

    public static void update()
    {
        if (!enabled) return;

        if (cursor != null && cursor.isVisible())
        {
            long currentTime;
            if ((currentTime = System.currentTimeMillis()) - lastFrameTime - frameDelay > 0)
            {
                // On the last frame the marker hides, and nextFrame then wraps to frame 0 for the
                // next show.
                if (cursor.getFrame() + 1 - cursor.getRawFrameCount() >= 0) {
                    cursor.setVisible(false);
                }

                cursor.nextFrame();
                lastFrameTime = currentTime;
            }
        }
    }
}
