import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a list of "il86" projectiles and "aptechka_2" items.
final class Il86AptechkaList extends Vector {

    /**
     * Kept as a field; every read happens inside the constructor.
     */
    private final DataInputStream input;

    Il86AptechkaList(DataInputStream input) throws IOException {
        this.input = input;

        // "il86" instances, count read from the stream.
        short x = this.input.readShort();
        // A zero or negative count adds nothing, yet the next count is still read.
        for (int i = 0; i < x; i++) {
            // Each entry is a new Projectile built at 100 from the loaded template.
            addElement(new Projectile((Projectile) ResourceCache.load("il86"), 100.0f));
        }

        // Second count; it must follow the first in the stream.
        short iterActual = this.input.readShort();
        for (int i = 0; i < iterActual; i++) {
            // No copy is made; each entry is whatever load returns for "aptechka_2".
            addElement((Antirad) ResourceCache.load("aptechka_2"));
        }
    }
}
