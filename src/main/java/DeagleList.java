/*
 * Reads a signed short count from the stream and fills itself with that many new Projectile
 * objects, each built from the cached "deagle" resource with 100.0F; a negative count adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class DeagleList extends Vector {
  private final DataInputStream stream;

  DeagleList(DataInputStream stream) throws IOException {
    this.stream = stream;

    short count;

    if ((count = this.stream.readShort()) >= 0)
      for (int i = 0; i - count < 0; i++)
        addElement(new Projectile(
              (Projectile)ResourceCache.load("deagle"), 100.0F));
  }
}
