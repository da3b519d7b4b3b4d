import java.util.Vector;

public final class SpawnInfo {
    public short posX;
    public short posY;
    public short speed;
    public short count;
    public short level;
    public Vector children;
    public Card owner;

    /**
     * Values are cast to short, so anything outside -32768..32767 wraps; duration is unused and
     * level always starts at 3.
     */
    public SpawnInfo(int posX, int posY, int spawnRate, int priority, int duration) {
        this.posX = (short) posX;
        this.posY = (short) posY;
        this.speed = (short) spawnRate;
        this.level = 3;
        this.count = (short) priority;
        this.children = new Vector();
        this.owner = null;
    }

    /**
     * The copy shares the same children Vector as the source and resets owner to null.
     */
    public SpawnInfo(SpawnInfo spawnInfo) {
        this.posX = spawnInfo.posX;
        this.posY = spawnInfo.posY;
        this.level = spawnInfo.level;
        this.speed = spawnInfo.speed;
        this.count = spawnInfo.count;
        this.children = spawnInfo.children;
        this.owner = null;
    }
}
