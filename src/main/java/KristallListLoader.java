import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a list of "kristall" items.
final class KristallListLoader extends Vector {

    /**
     * Kept only for the constructor; a single count is read.
     */
    private final DataInputStream input;

    KristallListLoader(DataInputStream input) throws IOException {
        this.input = input;

        // "kristall" instances (count read from the stream).
        short x = this.input.readShort();
        // A count of zero or less yields an empty list.
        for (int i = 0; i < x; i++) {
            addElement((Artifact) ResourceCache.load("kristall"));
        }
    }
}
