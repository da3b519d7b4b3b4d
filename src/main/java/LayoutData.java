/**
 * Action record of layout values: rotation, frame count and index, scale, width and height, all
 * public fields.
 */
public final class LayoutData extends Action {
    public short rotation = 0;
    public int frameCount;
    public short scale;
    public int frameIndex;
    public short width;
    public short height;

    public LayoutData(short w, int h, int c, int fc, int fi) {
        width = (short) 464;
        height = (short) 407;
        scale = 1;
        frameCount = 3;
    }
}
