public final class TriggerAction extends Action {
    public Card owner;
    public short kind;
    public short x;
    public short y;

    /**
     * The third argument is ignored; kind is always 4.
     */
    public TriggerAction(int offsetX, int offsetY, int ignored, Card owner) {
        this.x = (short) offsetX;
        this.y = (short) offsetY;
        kind = 4;
        this.owner = owner;
    }
}
