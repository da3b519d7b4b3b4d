/*
 * Reads three shorts in stream order. The first is how many cached "konserv" entries to add. The
 * other two are values for new Combatants copied from the cached "p5x45" and "p9x39" entries.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemListReader extends Vector {
    private final DataInputStream input;

    ItemListReader(DataInputStream input) throws IOException {
        this.input = input;
        short count = this.input.readShort();
        for (int i = 0; i < count; i++) {
            addElement(ResourceCache.get("konserv"));
        }

        addElement(new Combatant((Combatant) ResourceCache.get("p5x45"), this.input.readShort()));
        addElement(new Combatant((Combatant) ResourceCache.get("p9x39"), this.input.readShort()));
    }
}
