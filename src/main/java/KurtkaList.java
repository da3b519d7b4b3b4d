/*
 * Reads a short count and appends that many AnimatedActors made from the cached "kurtka" actor. It
 * then appends one "p5x39P" Combatant, using a second short read from the stream.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class KurtkaList extends Vector {
	
	private final DataInputStream input;
	
	KurtkaList(DataInputStream input) throws IOException {
		this.input = input;
		int count = this.input.readShort();
		for (int i = 0; i < count; ++i) {
			this.addElement(new AnimatedActor((AnimatedActor) ResourceCache.get("kurtka"), 100.0f));
		}
		this.addElement(new Combatant((Combatant) ResourceCache.get("p5x39P"), this.input.readShort()));
	}
}
