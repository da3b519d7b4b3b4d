/*
 * Reads five counts in turn from the stream and adds that many cached items of each kind: brot,
 * kolbas, aptechka, antirad, then bint.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class FoodMedicineList
  extends Vector
{
  private final DataInputStream stream;
  
  FoodMedicineList(DataInputStream stream)
    throws IOException
  {
    this.stream = stream;
    
    // The counts are consumed in this fixed order, so the stream must hold them in the same order;
    // a zero or negative count adds nothing.
    short count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("brot"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("kolbas"));
    }
    count = this.stream.readShort();
    for (int j = 0; j < count; j++) {
      addElement((Antirad)ResourceCache.getResource("aptechka"));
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
