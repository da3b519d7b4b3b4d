/*
 * Reads an antirad count and a bint count from the stream and adds that many cached items of each.
 * It ends with one p9x19 ammo Combatant whose amount is the third short.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class AntiradBintList
  extends Vector
{
  private final DataInputStream stream;
  
  AntiradBintList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("antirad"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("bint"));
    }
    addElement(new Combatant((Combatant)ResourceCache.getResource("p9x19"), this.stream.readShort()));
  }
}
