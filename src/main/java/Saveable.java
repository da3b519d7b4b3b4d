/*
 * Contract for objects that write and read their state under an index.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract interface Saveable
{
  public abstract void save(int index, DataOutputStream out);
  
  public abstract void load(int index, DataInputStream in);
}
