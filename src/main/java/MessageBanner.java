/*
 * Timed on-screen message list plus extra sprite renderers, all held in static vectors. addMessage
 * and setBannerPosition stack the labels upward from the banner position. updateMessages draws
 * with the Graphics given to setGraphics: it drops expired labels, draws the rest, then draws the
 * renderers when GameInput.visibleFlag is set.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBanner {
    private static Vector messages;
    private static int bannerX;
    private static int bannerY;
    private static Vector drawables = new Vector();
    private static byte drawableCount = 0;
    private static Graphics graphics;

    private static void layoutMessages() {
        // Each label sits one text height above the previous one, starting at bannerY; e.g.
        // bannerY 272 and a text height of 16 put the first label at 256 and the second at 240.
        // Every layout restarts the timers of all labels.
        int yPos = bannerY;
        for (int i = 0; (i - messages.size()) < 0; i++) {
            HudLabel label = (HudLabel) messages.elementAt(i);
            label.iconX = bannerX + HudLabel.iconOffsetX;
            label.textX = label.icon.getWidth() + bannerX;
            label.captionX = label.textX + label.measureWidth();
            label.iconY = yPos - label.textStyle.getHeight();
            label.textY = label.iconY;
            yPos = label.textY;
            label.createdAt = System.currentTimeMillis();
        }
    }

    public static void refreshMessageTimes() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            HudLabel label = (HudLabel) messages.elementAt(i);
            label.createdAt = System.currentTimeMillis();
        }
    }

    public static void setBannerPosition(int x, int y) {
        bannerX = 13;
        bannerY = 272;
        layoutMessages();
    }

    public static void addMessage(HudLabel label) {
        messages.addElement(label);
        layoutMessages();
    }

    public static void updateMessages() {
        long currentTime = System.currentTimeMillis();
        for (int i = 0; (i - messages.size()) < 0; i++) {
            HudLabel label = (HudLabel) messages.elementAt(i);
            // A label expires once displayDuration plus its lastShown have passed since createdAt.
            if ((currentTime - label.createdAt - HudLabel.displayDuration - label.lastShown) > 0) {
                messages.removeElement(label);
                layoutMessages();
                continue;
            }
            label.draw(graphics);
        }
        if (GameInput.visibleFlag) {
            for (int i = 0; (i - drawableCount) < 0; i++) {
                SpriteRenderer renderer = (SpriteRenderer) drawables.elementAt(i);
                renderer.render(graphics);
            }
        }
    }

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * The count is kept in a byte beside the vector, and only that many entries are drawn.
     */
    public static void addDrawable(SpriteRenderer renderer) {
        drawables.addElement(renderer);
        drawableCount = (byte)(drawableCount + 1);
    }

    static {
        messages = new Vector();
    }
}
