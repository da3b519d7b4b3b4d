import java.util.Vector;

/**
 * Callbacks on level loads, exits, zones and pickups, and the level that lies west, east, north or
 * south of a level.
 */
public interface LevelListener {

    void leftAdjusters(Vector vector);
    void enteredArea(TriggerArea exit);
    void beforeLevelLoad();
    void afterLevelLoad();
    void onTick();
    /**
     * These four take a level index and give the level lying on that side.
     */
    int westOf(int level);
    int eastOf(int level);
    int northOf(int level);
    int southOf(int level);
    void setState(int state);
    void leftArea();
    /**
     * Called with the sprite that was picked up.
     */
    void itemCollected(SpawnedSprite spawnedSprite);
}
