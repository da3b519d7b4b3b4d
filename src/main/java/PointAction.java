/**
 * Quest step "reach an area": done when the player comes within radius of (x, y) on the level.
 */
public final class PointAction extends Action {
    public int x;
    public int y;
    public int radius;
    public int level;

    /**
     * The order is x, y, radius, level, while RadioAction takes level first.
     */
    public PointAction(int x, int y, int radius, int level) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.level = level;
    }
}
