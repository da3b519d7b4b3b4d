/**
 * Wraps a byte array; the constructor stores the given reference rather than a copy, and the
 * public field can be replaced.
 */
public final class ByteHolder {
   public byte[] data;

   public ByteHolder(byte[] data) {
      this.data = data;
   }
}
