/*
 * Unit made from the given sprite at a set position and tagged with type 10.
 */
import javax.microedition.lcdui.game.Sprite;

final class FenceSprite
  extends Unit
{
  FenceSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 1697, 702);
    this.type = 10;
  }
}
