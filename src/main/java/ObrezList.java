/*
 * Reads a signed short count and appends that many Projectiles, each built from the cached "obrez"
 * projectile with 100.0f.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ObrezList extends Vector {
	
	private final DataInputStream input;

	ObrezList(DataInputStream input) throws IOException {
		this.input = input;
		int count = this.input.readShort();
		for (int i = 0; i < count; ++i) {
			this.addElement(new Projectile((Projectile) ResourceCache.get("obrez"), 100.0f));
		}
	}
}
