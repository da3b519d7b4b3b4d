/**
 * Holds, in static fields shared by all instances, a float table, a selected index and the value
 * at that index, cached in currentValue.
 */
public class ValueCycler {
    private SoundPlayer sound;
    private byte randomIndex;
    private long lastTime;
    private static byte index;
    private static float currentValue;
    private static float[] values;

    public void update() {
        if (System.currentTimeMillis() - this.lastTime < 0L) return;
        this.randomIndex = (byte)((LevelView.random.nextInt() >>> 1) % ((Object[]) null).length);
        this.sound = null;
        SoundManager.playSound(this.sound);
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * Needs setValues first, since values starts null. It refreshes the cache: with table {0.5,
     * 1.0}, index 1 gives 1.0.
     */
    public static void setIndex(int newIndex) {
        index = (byte)newIndex;
        currentValue = values[newIndex];
    }

    /**
     * Re-reads the entry at the current index, which starts at 0, so the new table must be longer
     * than that index.
     */
    public static void setValues(float[] newValues) {
        values = newValues;
        currentValue = newValues[index];
    }

    public static float getCurrentValue() {
        return currentValue;
    }

    public static byte getIndex() {
        return index;
    }
}
