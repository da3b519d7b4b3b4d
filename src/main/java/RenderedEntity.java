/*
 * Adds a column, a row index and an image to TextStyle.
 */
import javax.microedition.lcdui.Image;

public final class RenderedEntity extends TextStyle {
    public int column;
    public int rowIndex;
    public Image image;
}
