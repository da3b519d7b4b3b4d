/**
 * Callback taking one ByteHolder on completion.
 */
public interface Listener2 {
    void onComplete(ByteHolder arg);
}
