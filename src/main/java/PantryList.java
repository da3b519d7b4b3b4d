/*
 * Turns four saved shorts into list entries. The first sets the amount on a Combatant cloned from
 * the p5x45 template, and each later one adds that many cached consumables.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class PantryList
  extends Vector
{
  private final DataInputStream stream;
  
  PantryList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    // One ammo amount, then the kolbas, vodka and antirad counts, in the order they are saved.
    addElement(new Combatant((Combatant)ResourceCache.getResource("p5x45"), this.stream.readShort()));
    
    // A count of zero or below adds no entries of that kind.
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("kolbas"));
    }
    count = this.stream.readShort();
    int i;
    for (i = 0; i < count; i++) {
      addElement((Antirad)ResourceCache.getResource("vodka"));
    }
    count = this.stream.readShort();
    for (i = 0; i < count; i++) {
      addElement((Antirad)ResourceCache.getResource("antirad"));
    }
  }
}
