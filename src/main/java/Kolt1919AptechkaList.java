/*
 * Reads two shorts from the stream. The first says how many new Projectiles to copy from the
 * cached "kolt1919" with value 100.0, and the second how many cached "aptechka" entries to add. A
 * zero or negative count adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Kolt1919AptechkaList extends Vector {
   private final DataInputStream input;

   Kolt1919AptechkaList(DataInputStream in) throws IOException {
      this.input = in;
      short count = this.input.readShort();

      int i;
      for(i = 0; i < count; ++i) {
         this.addElement(new Projectile((Projectile)ResourceCache.getResource("kolt1919"), 100.0F));
      }

      count = this.input.readShort();

      for(i = 0; i < count; ++i) {
         this.addElement((Antirad)ResourceCache.getResource("aptechka"));
      }

   }
}
