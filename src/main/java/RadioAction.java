/**
 * Quest step "transmit at a point": within radius of (posX, posY) on the level the message is
 * shown, and '0' or '#' completes the step.
 */
public final class RadioAction
  extends Action
{
  /**
   * These initial values are always replaced, since the only constructor assigns every field.
   */
  public short level = 21;
  public short posX = 28;
  public short posY = 484;
  public short radius = 20;
  public String message;
  
  public RadioAction(int x, int y, int width, int height, String name)
  {
    // The arguments are stored shifted: x to level, y to posX, width to posY, height to radius.
    this.level = (short) x;
    this.posX = (short) y;
    this.posY = (short) width;
    this.radius = (short) height;
    this.message = name;
  }
}
