/*
 * Adds one p9x19 ammo Combatant with the amount read first, then as many cached konserv items as
 * the next short says.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class KonservList
  extends Vector
{
  private final DataInputStream stream;
  
  KonservList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    addElement(new Combatant((Combatant)ResourceCache.getResource("p9x19"), this.stream.readShort()));
    
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("konserv"));
    }
  }
}
