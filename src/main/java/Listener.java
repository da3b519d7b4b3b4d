import java.util.Vector;

/**
 * Callbacks that receive items, a handler and a target, and answer value queries given a bound.
 */
public interface Listener {

    void leftAdjusters(Vector vector);
    void enteredArea(TriggerArea touchListener);
    void beforeLevelLoad();
    void afterLevelLoad();
    void onTick();
    int getValue(int limit);
    int getOffset(int startOffset);
    int getCount(int limit);
    int getIndex(int maxValue);
    void setState(int state);
    void leftArea();
    void itemCollected(SpawnedSprite spawnedSprite);
}
