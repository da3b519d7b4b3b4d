import java.util.Vector;

/**
 * A rectangle with an anchor, a Vector of accepted entries and one card.
 */
public final class ItemSlot {
    public short x;
    public short y;
    public short width;
    public short height;
    public short anchor;
    public Vector accepted;
    /**
     * Both constructors start this at null.
     */
    public Card card;

    /**
     * Values are cast to short, so anything outside -32768..32767 wraps; the anchor argument is
     * unused and anchor always starts at 3.
     */
    public ItemSlot(int posX, int posY, int width, int height, int anchor) {
        this.x = (short) posX;
        this.y = (short) posY;
        this.width = (short) width;
        // Any anchor passed in has no effect here.
        this.anchor = 3;
        this.height = (short) height;
        this.accepted = new Vector();
        this.card = null;
    }

    /**
     * The copy shares the same accepted Vector as the source and starts with no card.
     */
    public ItemSlot(ItemSlot source) {
        this.x = source.x;
        this.y = source.y;
        this.anchor = source.anchor;
        this.width = source.width;
        this.height = source.height;
        this.accepted = source.accepted;
        this.card = null;
    }
}
