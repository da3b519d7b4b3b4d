import java.util.Vector;

/**
 * Callbacks that receive items, a handler and a target, and answer value queries given a bound.
 */
public interface Listener {

    void setItems(Vector vector);
    void setHandler(Keyframe touchListener);
    void begin();
    void finish();
    void update();
    int getValue(int limit);
    int getOffset(int startOffset);
    int getCount(int limit);
    int getIndex(int maxValue);
    void setState(int state);
    void reset();
    void setTarget(SpawnedSprite spawnedSprite);
}
