/*
 * Reads a p45ACP ammo amount into a cloned Combatant. It then reads a count of kolt1919 weapons,
 * each a new Projectile built from the cached template, and a count of antirad items.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Kolt1919AntiradList
  extends Vector
{
  private final DataInputStream stream;
  
  Kolt1919AntiradList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    addElement(new Combatant((Combatant)ResourceCache.getResource("p45ACP"), this.stream.readShort()));
    
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement(new Projectile((Projectile)ResourceCache.getResource("kolt1919"), 100.0F));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("antirad"));
    }
  }
}
