import java.util.Vector;

public final class ZoneInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public int level;
    public Vector children;

    public ZoneInfo(int x, int y, int width, int height, int level) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.level = level;
        this.children = new Vector();
    }

    /**
     * Copies the geometry and level but gives the copy a fresh, empty children vector.
     */
    public ZoneInfo(ZoneInfo other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.level = other.level;
        this.children = new Vector();
    }
}
