/*
 * Keeps a static list of named byte sets in registration order, so the first registerFaction call
 * defines index 0. getName and isHostile look up entries by that index, and an unknown index
 * throws ArrayIndexOutOfBoundsException.
 */
import java.util.Vector;

public final class FactionTable {

    private static Vector entries = new Vector();

    public static void registerFaction(String name) {
        FactionTable.entries.addElement(new NamedBlob(name));
    }

    public static void registerFaction(String name, byte[] data) {
        FactionTable.entries.addElement(new NamedBlob(name, data));
    }

    public static String getName(int index) {
        return ((NamedBlob) FactionTable.entries.elementAt(index)).getName();
    }

    public static boolean isHostile(byte factionId, byte value) {
        // true when that entry's bytes include value.
        return ((NamedBlob) FactionTable.entries.elementAt(factionId)).containsByte(value);
    }
}
