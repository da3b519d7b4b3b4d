/**
 * Callback that receives one String through accept.
 */
public interface StringListener {
    void accept(String value);
}
