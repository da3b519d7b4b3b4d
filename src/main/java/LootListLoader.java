/*
 * Reads seven shorts in a fixed order and appends items for each. The values cover bandit_kurtka
 * actors, the amount of one p45ACP ammo stack, pm projectiles, and brot, konserv, kolbas and
 * aptechka items. The stream must match this order, or every later group reads the wrong value.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Builds a loot list; each group's count is read from the stream in turn.
final class LootListLoader extends Vector {

    private final DataInputStream input;

    LootListLoader(DataInputStream input) throws IOException {
        this.input = input;

        // A zero or negative count adds nothing, because the loop condition fails at once.
        short x = this.input.readShort();
        for (int i = 0; i < x; i++) {
            addElement(new AnimatedActor((AnimatedActor) ResourceCache.load("bandit_kurtka"), 100.0f));
        }

        // Single ammo stack.
        addElement(new Combatant((Combatant) ResourceCache.load("p45ACP"), this.input.readShort()));

        // The pm count is read only after the ammo amount, so both values come from the stream in
        // this order.
        short pm = this.input.readShort();
        for (int i = 0; i < pm; i++) {
            addElement(new Projectile((Projectile) ResourceCache.load("pm"), 100.0f));
        }

        short brot = this.input.readShort();
        for (int i = 0; i < brot; i++) {
            addElement((Antirad) ResourceCache.load("brot"));
        }

        short konserv = this.input.readShort();
        for (int i = 0; i < konserv; i++) {
            addElement((Antirad) ResourceCache.load("konserv"));
        }

        short kolbas = this.input.readShort();
        for (int i = 0; i < kolbas; i++) {
            addElement((Antirad) ResourceCache.load("kolbas"));
        }

        short aptechka = this.input.readShort();
        for (int i = 0; i < aptechka; i++) {
            addElement((Antirad) ResourceCache.load("aptechka"));
        }
    }
}
