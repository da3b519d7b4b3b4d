/*
 * Reads a short count from the stream and fills itself with that many copies of the cached "bulat"
 * AnimatedActor, each built with 100.0f. A zero or negative count leaves it empty.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemList extends Vector {

    private final DataInputStream input;

    ItemList(DataInputStream input) throws IOException {
        this.input = input;
        short readShort = this.input.readShort();
        for (int i = 0; i < readShort; ++i) {
            addElement(new AnimatedActor((AnimatedActor) ResourceCache.get("bulat"), 100.0f));
        }
    }
}
