/*
 * Reads one short from the stream, then adds that many references to the cached "uni_kostum"
 * object. A zero or negative count adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class CostumeList extends Vector {
    private final DataInputStream input;

    CostumeList(DataInputStream input) throws IOException {
        this.input = input;
        short count = this.input.readShort();
        for (int i = 0; i < count; i++) {
            addElement(ResourceCache.get("uni_kostum"));
        }
    }
}
