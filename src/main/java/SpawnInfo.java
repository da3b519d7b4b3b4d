import java.util.Vector;

public final class SpawnInfo {
    public short x;
    public short y;
    public short width;
    public short height;
    public short anchor;
    public Vector accepted;
    public Card card;

    /**
     * Values are cast to short, so anything outside -32768..32767 wraps; duration is unused and
     * level always starts at 3.
     */
    public SpawnInfo(int posX, int posY, int spawnRate, int priority, int duration) {
        this.x = (short) posX;
        this.y = (short) posY;
        this.width = (short) spawnRate;
        this.anchor = 3;
        this.height = (short) priority;
        this.accepted = new Vector();
        this.card = null;
    }

    /**
     * The copy shares the same children Vector as the source and resets owner to null.
     */
    public SpawnInfo(SpawnInfo spawnInfo) {
        this.x = spawnInfo.x;
        this.y = spawnInfo.y;
        this.anchor = spawnInfo.anchor;
        this.width = spawnInfo.width;
        this.height = spawnInfo.height;
        this.accepted = spawnInfo.accepted;
        this.card = null;
    }
}
