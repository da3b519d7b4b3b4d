/**
 * Pairs a name with a byte array and can test whether the array holds a given byte.
 */
public final class NamedBlob
{
  private String name;
  private byte[] data;
  
  public NamedBlob(String name)
  {
    this.name = name;
    this.data = new byte[0];
  }
  
  public NamedBlob() {}
  
  public NamedBlob(String name, byte[] data)
  {
    this.data = data;
    this.name = name;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  /**
   * Bytes are sign-extended before the comparison, so a stored 0xFF matches -1 but not 255.
   */
  public final boolean containsByte(int value)
  {
    for (int i = 0; i - this.data.length < 0; i++) {
      if (this.data[i] - value == 0) {
        return true;
      }
    }
    return false;
  }
}
