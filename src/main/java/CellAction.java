import javax.microedition.lcdui.Image;

public final class CellAction extends Action
{
    public short level;
    public short posX;
    public short posY;
    public short radius;
    public Card owner;
    public Image revealImage;

    /**
     * x, y, speed and radius are narrowed to short, so values outside -32768..32767 wrap.
     */
    public CellAction(int x, int y, int speed, int radius, Card sprite, Image icon)
    {
        this.level = (short) x;
        this.posX = (short) y;
        this.posY = (short) speed;
        this.radius = (short) radius;
        this.owner = sprite;
        this.revealImage = icon;
    }
}
