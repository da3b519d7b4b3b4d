/*
 * Holds dialogue entries in a vector alongside a names vector, a replaceable string table that
 * starts as one empty string, and a default ByteBuilder.
 */
import java.util.Vector;

public final class Dialogue {

    public Vector entries = new Vector();
    public Vector names = new Vector();
    private String[] strings;

    public Dialogue() {
        new Vector();
        this.defaultItem = new ByteBuilder(0);
        this.strings = new String[]{""};
    }

    public final void setStrings(String[] stringArray) {
        this.strings = stringArray;
    }

    public final String getString(short index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the current table.
        return this.strings[index];
    }

    public final void addEntry(DialogueEntry entry) {
        this.entries.addElement(entry);
    }

    public final DialogueEntry getEntry(int index) {
        return (DialogueEntry) this.entries.elementAt(index);
    }

    public final void clearEntries() {
        // Empties entries and names but leaves the string table as it is.
        this.entries.removeAllElements();
        this.names.removeAllElements();
    }

    public final void setString(String str, int index) {
        this.strings[index] = str;
    }

    public final Vector getEntries() {
        return this.entries;
    }

    public ByteBuilder defaultItem;
}
