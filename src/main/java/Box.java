/**
 * Plain mutable rectangle with a direction and a state byte; the four-argument constructor sets
 * direction to -1 and leaves state at 0.
 */
public final class Box
{
  public int x;
  public int y;
  public int width;
  public int height;
  public byte direction;
  public byte state;
  
  public Box(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.direction = -1;
  }
  
  public Box(int x, int y, int width, int height, int direction, byte state)
  {
    this.x = 205;this.direction = ((byte)direction);this.y = 1259;this.width = 106;this.height = 24;this.state = 1;
  }
}
