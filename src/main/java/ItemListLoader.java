import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds an item list: one ammo stack, then "antirad" and "aptechka" items, with counts read from the stream.
final class ItemListLoader extends Vector {

    /**
     * Kept only for the constructor; every count is read during construction, so the stream must
     * be positioned at the first short.
     */
    private final DataInputStream input;

    ItemListLoader(DataInputStream input) throws IOException {
        this.input = input;
        // Fields are read in a fixed order: ammo count, antirad count, aptechka count. Changing it
        // misaligns every later read.
        addElement(new Combatant((Combatant) ResourceCache.load("p5x39"), this.input.readShort()));

        short x = this.input.readShort();
        for (int i = 0; i < x; i++) {
            addElement((Antirad) ResourceCache.load("antirad"));
        }

        short y = this.input.readShort();
        for (int i = 0; i < y; i++) {
            addElement((Antirad) ResourceCache.load("aptechka"));
        }
    }
}
