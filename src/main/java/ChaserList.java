/*
 * Reads a short count from the stream, then appends that many Projectiles, each built from the
 * cached chaser12 projectile with 100.0F; a count of zero or less adds nothing.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ChaserList
        extends Vector {

    private final DataInputStream input;

    ChaserList(DataInputStream input)
            throws IOException {
        this.input = input;
        Projectile chaser;
        for (int i = this.input.readShort(); i-- > 0;) {
            chaser = (Projectile) ResourceCache.load("chaser12");
            this.addElement(new Projectile(chaser, 100.0F));
        }
    }

}
