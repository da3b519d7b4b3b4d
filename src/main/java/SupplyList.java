/*
 * Fills a Vector from four shorts read in order. The first short goes with the cached "p9x19"
 * Combatant into a new Combatant, and each of the next three is the number of cached "vodka",
 * "stalker" or "bint" entries to add. A stream shorter than this throws EOFException out of the
 * constructor.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class SupplyList extends Vector {

    private final DataInputStream input;

    SupplyList(DataInputStream input) throws IOException {
        this.input = input;
        this.addElement(
                new Combatant((Combatant) ResourceCache.load("p9x19"),
                this.input.readShort()));
        // Zero or a negative count adds nothing for that key, and each object is cast to Antirad.
        short count = this.input.readShort();

        short i;
        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("vodka"));
        }

        count = this.input.readShort();

        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("stalker"));
        }

        count = this.input.readShort();

        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("bint"));
        }
    }
}
