/*
 * Reads three shorts from the stream, in this order. The first is a value for a Combatant copied
 * from the cached "p9x18". The next two say how many "brot" and "bint" entries to add, and a zero
 * or negative count adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class BrotBintList extends Vector {
   private final DataInputStream input;

   BrotBintList(DataInputStream in) throws IOException {
      this.input = in;
      this.addElement(new Combatant((Combatant)ResourceCache.getResource("p9x18"), this.input.readShort()));
      short count = this.input.readShort();

      int i;
      for(i = 0; i < count; ++i) {
         this.addElement((Antirad)ResourceCache.getResource("brot"));
      }

      count = this.input.readShort();

      for(i = 0; i < count; ++i) {
         this.addElement((Antirad)ResourceCache.getResource("bint"));
      }

   }
}
