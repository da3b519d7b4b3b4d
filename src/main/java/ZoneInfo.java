import java.util.Vector;

public final class ZoneInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public int priority;
    public Vector children;

    public ZoneInfo(int x, int y, int width, int height, int priority) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.priority = priority;
        this.children = new Vector();
    }

    /**
     * Copies the geometry and priority but gives the copy a fresh, empty children vector.
     */
    public ZoneInfo(ZoneInfo other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.priority = other.priority;
        this.children = new Vector();
    }
}
