import javax.microedition.lcdui.Image;

/**
 * Quest step "place an item": within radius of (posX, posY) on the level, with owner in the
 * inventory, '0' or '#' takes the item and shows revealImage there.
 */
public final class PlaceItemAction extends Action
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
    public PlaceItemAction(int x, int y, int speed, int radius, Card sprite, Image icon)
    {
        // Arguments are stored shifted from their names: x becomes level, y posX and speed posY.
        this.level = (short) x;
        this.posX = (short) y;
        this.posY = (short) speed;
        this.radius = (short) radius;
        // sprite is the card required in the inventory, and icon is the reveal image.
        this.owner = sprite;
        this.revealImage = icon;
    }
}
