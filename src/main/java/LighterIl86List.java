/*
 * Reads two short counts in order from the stream. The first adds that many cached lighter
 * Artifacts, and the second adds that many Projectiles built from the cached il86 projectile with
 * 100.0F.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class LighterIl86List
        extends Vector {

    private final DataInputStream input;

    LighterIl86List(DataInputStream input)
            throws IOException {
        this.input = input;
        for (int i = this.input.readShort(); i-- > 0;) {
            this.addElement((Artifact) ResourceCache.load("lighter"));
        }
        Projectile chaser;
        for (int i = this.input.readShort(); i-- > 0;) {
            chaser = (Projectile) ResourceCache.load("il86");
            this.addElement(new Projectile(chaser, 100.0F));
        }
    }

}
