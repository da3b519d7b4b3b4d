import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a list of one ammo stack and "stalker" items.
final class StalkerListLoader extends Vector {

    private final DataInputStream input;

    /**
     * The ammo count precedes the stalker count in the stream.
     */
    StalkerListLoader(DataInputStream input) throws IOException {
        this.input = input;

        // Single ammo stack.
        addElement(new Combatant((Combatant) ResourceCache.load("p12x70"), this.input.readShort()));

        // "stalker" items, count read from the stream.
        short stalker = this.input.readShort();
        for (int i = 0; i < stalker; i++) {
            // Adds the cached object itself, not a copy.
            addElement((Antirad) ResourceCache.load("stalker"));
        }
    }
}
