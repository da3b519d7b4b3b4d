/*
 * Reads one short count, then adds that many Artifacts loaded from ResourceCache as "meduza"; a
 * count of zero or below adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class MeduzaInventoryReader extends Vector {
    private final DataInputStream stream;

    MeduzaInventoryReader(DataInputStream stream) throws IOException {
        this.stream = stream;
        int count = this.stream.readShort();
        for (int i = 0; i < count; i++) {
            addElement((Artifact) ResourceCache.load("meduza"));
        }
    }
}
