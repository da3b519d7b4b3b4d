/*
 * Reads a marta count and appends that many projectiles. It then reads two amounts, for the p9x19
 * stack and then the p45ACP stack; a zero or negative count adds no projectiles.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a mixed list: "marta" projectiles followed by two ammo stacks.
final class MixedListLoader extends Vector {

    private final DataInputStream input;

    MixedListLoader(DataInputStream input) throws IOException {
        this.input = input;
        short x = this.input.readShort();
        for (int i = 0; i < x; i++) {
            addElement(new Projectile((Projectile) ResourceCache.load("marta"), 100.0F));
        }

        // The p9x19 amount is read before the p45ACP amount, so the stream must hold them in this
        // order.
        addElement(new Combatant((Combatant) ResourceCache.load("p9x19"), this.input.readShort()));
        addElement(new Combatant((Combatant) ResourceCache.load("p45ACP"), this.input.readShort()));
    }
}
