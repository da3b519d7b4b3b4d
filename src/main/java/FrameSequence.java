/*
 * Holds one sheet image with a fixed 29x39 frame size and offsets taken from w and h; state starts
 * at 1.
 */
import javax.microedition.lcdui.Image;

public final class FrameSequence {

    public Image image;
    public byte offsetX;
    public byte offsetY;
    public byte state;
    public short width;
    public short height;

    public FrameSequence(Image source, int rectX, int rectY, int w, int h) {
        // Byte cast: a w of 200 becomes -56.
        this.offsetX = (byte) w;
        this.offsetY = (byte) h;
        this.width = (short) 29;
        this.height = (short) 39;
        this.image = source;
        this.state = (byte) 1;
    }
}
