/**
 * Mutable record of position, frame, sheet index and flags; int arguments are cast to short,
 * keeping only their low 16 bits, and owner and visible start as null and false.
 */
public final class TileData {
   public short x;
   public short y;
   public byte frame;
   public QuestAction owner;
   public boolean visible;
   public short sheetIndex;
   public byte flags;

   public TileData(int x, int y, byte frame, int sheetIndex) {
      this.x = (short)x;
      this.y = (short)y;
      this.frame = frame;
      this.sheetIndex = (short)sheetIndex;
   }

   public TileData(int x, int y, byte frame, int sheetIndex, byte flags) {
      this.x = (short)x;
      this.y = (short)y;
      this.frame = frame;
      this.sheetIndex = (short)sheetIndex;
      this.flags = flags;
   }
}
