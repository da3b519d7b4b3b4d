import javax.microedition.lcdui.Image;

public final class CellAction extends Action
{
    public short startX;
    public short startY;
    public short speed;
    public short radius;
    public Card sprite;
    public Image icon;

    /**
     * x, y and speed are narrowed to short, so values outside -32768..32767 wrap.
     */
    public CellAction(int x, int y, int speed, int radius, Card sprite, Image icon)
    {
        this.startX = (short) x;
        this.startY = (short) y;
        this.speed = (short) speed;
        this.radius = (short) 20;
        this.sprite = sprite;
        this.icon = icon;
    }
}
