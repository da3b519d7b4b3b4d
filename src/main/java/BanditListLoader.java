import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a list of "bandit_kurtka" instances, count read from the stream.
final class BanditListLoader extends Vector {

    private final DataInputStream input;

    /**
     * Reads exactly one short; a count of zero or less adds nothing.
     */
    BanditListLoader(DataInputStream input) throws IOException {
        this.input = input;

        short x = this.input.readShort();
        for (int i = 0; i < x; i++) {
            addElement(new AnimatedActor((AnimatedActor) ResourceCache.load("bandit_kurtka"), 100.0f));
        }
    }
}
