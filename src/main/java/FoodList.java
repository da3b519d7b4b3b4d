/*
 * Fills a Vector from six shorts read in order, each a count of objects loaded from ResourceCache
 * under one fixed key. The stream layout must match this order, and a short stream throws
 * EOFException out of the constructor.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class FoodList extends Vector {

    private final DataInputStream input;

    FoodList(DataInputStream input) throws IOException {
        this.input = input;
        // Each count adds that many ResourceCache.load results under its key; zero or a negative
        // count adds nothing.
        short count = this.input.readShort();

        short i;
        for (i = 0; i - count < 0; ++i) {
            // The first group is cast to Artifact and the rest to Antirad; a cached object of
            // another type raises ClassCastException.
            this.addElement((Artifact) ResourceCache.load("kolobok"));
        }

        count = this.input.readShort();

        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("brot"));
        }

        count = this.input.readShort();

        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("kolbas"));
        }

        count = this.input.readShort();

        for (i = 0; i - count < 0; ++i) {
            this.addElement((Antirad) ResourceCache.load("antirad"));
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
