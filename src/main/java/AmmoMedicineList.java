/*
 * Rebuilds an item list from the stream. It adds three ammo Combatants, each cloned from a cached
 * template with the short read for it, then as many vodka, antirad and bint items as the next
 * three counts say.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class AmmoMedicineList
  extends Vector
{
  private final DataInputStream stream;
  
  AmmoMedicineList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    addElement(new Combatant((Combatant)ResourceCache.getResource("p9x18"), this.stream.readShort()));
    addElement(new Combatant((Combatant)ResourceCache.getResource("p12x70"), this.stream.readShort()));
    addElement(new Combatant((Combatant)ResourceCache.getResource("p5x39"), this.stream.readShort()));
    
    // Each short is consumed in this fixed order, so the stream layout must match it; a count of
    // zero or less adds nothing.
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("vodka"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("antirad"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("bint"));
    }
  }
}
