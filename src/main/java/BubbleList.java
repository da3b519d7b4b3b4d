/*
 * Reads one count from the stream and adds that many cached puzir artifacts; a count of zero or
 * less adds none.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class BubbleList
  extends Vector
{
  private final DataInputStream stream;
  
  BubbleList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    short count = this.stream.readShort();
    for (int i = 0; i < count; i++) {
      addElement((Artifact)ResourceCache.getResource("puzir"));
    }
  }
}
