/*
 * Builds an item list from saved counts read off the stream. It adds two ammo entries, each a
 * Combatant cloned from a cached template with the amount read for it, then the ak74 and mp5
 * weapons.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Ak74Mp5List
  extends Vector
{
  private final DataInputStream stream;
  
  Ak74Mp5List(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    addElement(new Combatant((Combatant)ResourceCache.getResource("p9x19"), this.stream.readShort()));
    addElement(new Combatant((Combatant)ResourceCache.getResource("p12x70"), this.stream.readShort()));
    
    // A zero or negative count adds no weapons of that kind.
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement(new Projectile((Projectile)ResourceCache.getResource("ak74"), 100.0F));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement(new Projectile((Projectile)ResourceCache.getResource("mp5"), 100.0F));
    }
  }
}
