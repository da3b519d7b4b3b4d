import java.util.Vector;

public final class LevelRegistry {
    public static Vector entities = new Vector();
    /**
     * -1 means no level has been set yet.
     */
    public static int currentLevel = -1;

    public static void addEntity(MessageEntry entity) {
        entities.addElement(entity);
    }

    public static MessageEntry getEntity(int index) {
        return (MessageEntry)entities.elementAt(index);
    }

    /**
     * Changing the level always refreshes input.
     */
    public static void setCurrentLevel(int level) {
        currentLevel = level;
        GameInput.reloadLevel();
    }
}
