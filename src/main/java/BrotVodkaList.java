/*
 * Reads two counts from the stream and adds that many cached brot items, then that many vodka
 * items; a zero or negative count adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class BrotVodkaList
  extends Vector
{
  private final DataInputStream stream;
  
  BrotVodkaList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("brot"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("vodka"));
    }
  }
}
