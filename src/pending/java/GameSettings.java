public final class GameSettings
  extends Action
{
  public short specialA = 21;
  public short specialB = 28;
  public short speedMultiplier = 484;
  public short jumpVelocity = 20;
  public String name;
  
  public GameSettings(int x, int y, int width, int height, String name)
  {
    // Position and size arguments are ignored; only the name is kept and the other fields keep
    // their defaults.
    this.name = name;
  }
}
