/**
 * Single-method callback that receives a ByteHolder through onComplete.
 */
public interface KeyPatternListener {
    void onComplete(ByteHolder arg);
}
