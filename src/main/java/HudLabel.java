/*
 * Builds a HUD label from a caption, an optional icon and a text block that has its own copy of
 * defaultStyle. setText gives the block its content and sets the label's time string to the clock
 * text plus a space. draw paints the icon, then the caption, then the time string when showTime is
 * set, then the block at textX, textY. It uses the bitmap font when the style has one and the
 * Graphics font otherwise.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A HUD caption with an optional icon and a styled text block; text is drawn only when showTime
 * is set.
 */
public final class HudLabel {

    public Control textStyle;
    public String caption;
    public Image icon;
    public int iconX;
    public int iconY;
    public int textX;
    public int textY;
    public int captionX;
    private String text;
    public static Control defaultStyle;
    public static int iconOffsetX;
    public long createdAt;
    public long lastShown;
    public static boolean showTime = false;
    public static int textColor;
    public static int shadowColor;
    public static long displayDuration = 2500L;

    public HudLabel(String caption, Image icon) {
        this.textStyle = new Control(defaultStyle);
        this.caption = caption;
        // iconX starts from the static iconOffsetX value.
        this.iconX = iconOffsetX;
        this.iconY = 0;
        this.textX = 0;
        // The caption sits one style line-height below the top.
        this.textY = 0 + this.textStyle.getHeight();
        this.icon = icon;
        this.createdAt = System.currentTimeMillis();
    }

    public HudLabel(HudLabel source) {
        System.out.println(source == null);
        // createdAt, lastShown, captionX and text are not taken from source, so they keep their
        // defaults of 0 or null.
        this.textStyle = new Control(source.textStyle);
        this.caption = source.caption;
        this.iconX = source.iconX;
        this.iconY = source.iconY;
        this.textX = source.textX;
        this.textY = source.textY;
        this.icon = source.icon;
    }

    public final int measureWidth() {
        // Measures the time string, not the caption, in whichever font the style uses.
        return !this.textStyle.isBitmapFont() ? this.textStyle.getFont().stringWidth(this.text) : this.textStyle.getBitmapFont().stringWidth(this.text);
    }

    public final void setText(String key) {
        this.text = LevelView.clockText + " ";
        this.textStyle.setText(key);
        // A blank first line reserves a row above the key's lines; the height is then refitted to
        // the content while the width stays the same.
        this.textStyle.getLines().insertElementAt("", 0);
        this.textStyle.setSize(this.textStyle.getWidth(), this.textStyle.computeContentHeight(), false);
        System.gc();
    }

    public final void draw(Graphics g) {
        if (this.icon != null) {
            g.drawImage(this.icon, this.iconX, this.iconY, 0);
        }

        if (this.textStyle.isBitmapFont()) {
            this.textStyle.getBitmapFont().drawText(g, this.caption, this.captionX, this.textY);
            if (showTime) {
                // The time string goes on the icon's row, at textX.
                this.textStyle.getBitmapFont().drawText(g, this.text, this.textX, this.iconY);
            }
        } else {
            // The color is set only when it differs from the current one.
            if (g.getColor() - textColor != 0) {
                g.setColor(textColor);
            }

            g.setFont(this.textStyle.getFont());
            g.drawString(this.caption, this.captionX, this.textY, 20);
            if (showTime) {
                if (g.getColor() - shadowColor != 0) {
                    g.setColor(shadowColor);
                }

                g.drawString(this.text, this.textX, this.iconY, 20);
            }
        }

        // The text block is always painted, whatever the value of showTime.
        this.textStyle.paint(g, this.textX, this.textY);
    }
}
