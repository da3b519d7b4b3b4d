/*
 * Keeps a static Vector of RecordStorage slots. addSlot appends a slot whose index equals the
 * current size, and every other method casts and delegates to the slot at the given index. An
 * index at or past the size makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class SaveManager {
   private static Vector slots = new Vector();
   public static String status = "";
   public static Saveable listener;

   public static void flushAll() {
      // The condition n - size < 0 means n < size, so each slot is closed in order.
      for(int n = 0; n - slots.size() < 0; ++n) {
         ((RecordStorage)slots.elementAt(n)).close();
      }

   }

   public static void addSlot() {
      slots.addElement(new RecordStorage(slots.size()));
   }

   public static void saveSlot(int i) {
      ((RecordStorage)slots.elementAt(i)).saveState();
   }

   /**
    * The argument is ignored; slot 0 is always loaded.
    */
   public static void loadFirstSlot(int i) {
      ((RecordStorage)slots.elementAt(0)).loadState();
   }

   public static byte[] readBytes(int i) {
      return ((RecordStorage)slots.elementAt(i)).loadBytes();
   }

   public static int countRecords(int i) {
      return ((RecordStorage)slots.elementAt(i)).countRecords();
   }

   public static DataInputStream openInput(int i) {
      return ((RecordStorage)slots.elementAt(i)).openInput();
   }

   public static short[] readShorts(int i) {
      return ((RecordStorage)slots.elementAt(i)).loadShorts();
   }

   public static void writeShorts(int i, short[] data) {
      ((RecordStorage)slots.elementAt(i)).saveShorts(data);
   }

   public static void writeBytes(int i, byte[] data) {
      ((RecordStorage)slots.elementAt(i)).saveBytes(data);
   }
}
