/*
 * Reads four shorts in a fixed order, for p9x18, p9x19, p45ACP and p5x45, and appends a new
 * Combatant for each. Each Combatant is built from the cached template and its short, so the
 * stream must list the values in this order.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Loads four ammo stacks whose counts are read from the stream.
final class AmmoListLoader extends Vector {

    private final DataInputStream input;

    AmmoListLoader(DataInputStream input) throws IOException {
        this.input = input;

        addElement(new Combatant((Combatant) ResourceCache.load("p9x18"), this.input.readShort()));
        addElement(new Combatant((Combatant) ResourceCache.load("p9x19"), this.input.readShort()));
        addElement(new Combatant((Combatant) ResourceCache.load("p45ACP"), this.input.readShort()));
        addElement(new Combatant((Combatant) ResourceCache.load("p5x45"), this.input.readShort()));
    }
}
