/*
 * Reads a signed short count from the stream and appends the cached "antirad" resource that many
 * times. A count of zero or less appends nothing.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class AntiradList extends Vector {

	private final DataInputStream input;
	
	AntiradList(DataInputStream input) throws IOException {
		this.input = input;
		int count = this.input.readShort();
		for (int i = 0; i < count; ++i) {
			this.addElement((Antirad) ResourceCache.get("antirad"));
		}
	}
}
