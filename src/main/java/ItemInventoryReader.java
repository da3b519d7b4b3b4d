/*
 * Fills itself from a stream. It reads a short count of Antirad objects loaded from ResourceCache
 * as "aptechka_2", then a second count loaded as "vodka"; a count of zero or below adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemInventoryReader extends Vector {
    private final DataInputStream stream;

    ItemInventoryReader(DataInputStream stream) throws IOException {
        this.stream = stream;
        int count = this.stream.readShort();
        for (int i = 0; i < count; i++) {
            addElement((Antirad) ResourceCache.load("aptechka_2"));
        }
        count = this.stream.readShort();
        for (int i = 0; i < count; i++) {
            addElement((Antirad) ResourceCache.load("vodka"));
        }
    }
}
