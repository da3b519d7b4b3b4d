/*
 * Rebuilds a stock list from the stream. It adds two ammo Combatants cloned from cached templates
 * with the amounts read for them, then as many aptechka, aptechka_3 and bint items as the next
 * three counts say.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ItemStockList
  extends Vector
{
  private final DataInputStream stream;
  
  ItemStockList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    addElement(new Combatant((Combatant)ResourceCache.getResource("p45ACP"), this.stream.readShort()));
    addElement(new Combatant((Combatant)ResourceCache.getResource("p5x45"), this.stream.readShort()));
    
    // A zero or negative count adds no items of that kind.
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("aptechka"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("aptechka_3"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("bint"));
    }
  }
}
