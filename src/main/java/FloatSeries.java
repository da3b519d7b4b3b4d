/**
 * Wraps a float array, kept as given, with a cursor index starting at 0.
 */
public final class FloatSeries {
    public float[] values;
    public int index;

    public FloatSeries(float[] values) {
        this.values = values;
    }
}
