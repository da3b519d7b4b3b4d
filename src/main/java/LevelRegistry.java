/*
 * Static registry of level entries plus the current level index, which starts at -1 before any
 * level is set.
 */
import java.util.Vector;

public final class LevelRegistry {
    public static Vector levels = new Vector();
    public static int currentLevel = -1;

    public static void addLevel(LevelEntry level) {
        levels.addElement(level);
    }

    /**
     * For an index outside 0 to size-1, Vector.elementAt throws ArrayIndexOutOfBoundsException.
     */
    public static LevelEntry getLevel(int index) {
        return (LevelEntry)levels.elementAt(index);
    }

    public static void setCurrentLevel(int level) {
        currentLevel = level;
        GameInput.reloadLevel();
    }
}
