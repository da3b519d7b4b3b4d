/*
 * Maps strings to TextStyle values using two parallel vectors that are searched linearly.
 */
import java.util.Vector;

public final class StringMap {

    private Vector keys = new Vector();
    private Vector values = new Vector();

    public final void put(String key, TextStyle value) {
        keys.addElement(key);
        values.addElement(value);
    }

    /**
     * put never replaces an entry, so a repeated key returns its first value; a missing key
     * returns null.
     */
    public final TextStyle get(String key) {
        int i = 0;
        for (; i - keys.size() < 0; ++i) {
            String name;
            if ((name = (String) keys.elementAt(i)).equals(key)) {
                return (TextStyle) values.elementAt(i);
            }
        }
        return null;
    }
}
