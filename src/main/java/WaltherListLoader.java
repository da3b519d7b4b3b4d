import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a list of one ammo stack and "walther_vasilev" instances.
final class WaltherListLoader extends Vector {

    private final DataInputStream input;

    /**
     * The ammo count precedes the walther count in the stream.
     */
    WaltherListLoader(DataInputStream input) throws IOException {
        this.input = input;

        // Single ammo stack.
        addElement(new Combatant((Combatant) ResourceCache.load("p9x19"), this.input.readShort()));

        // "walther_vasilev" instances, count read from the stream.
        short walther = this.input.readShort();
        for (int i = 0; i < walther; i++) {
            // A new copy is made each time, so entries are distinct objects.
            addElement(new Projectile((Projectile) ResourceCache.load("walther_vasilev"), 100.0f));
        }
    }
}
