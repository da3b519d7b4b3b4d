/**
 * Quest step "obtain an item": done once the inventory holds owner; (x, y) on the level is its
 * minimap marker.
 */
public final class ObtainAction extends Action {
    public Card owner;
    public short level;
    public short x;
    public short y;

    /**
     * The third argument is ignored; level is always 4.
     */
    public ObtainAction(int offsetX, int offsetY, int ignoredLevel, Card owner) {
        // Offsets are narrowed to short, so values outside -32768..32767 wrap around.
        this.x = (short) offsetX;
        this.y = (short) offsetY;
        level = 4;
        this.owner = owner;
    }
}
