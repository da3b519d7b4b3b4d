/*
 * Unit made from the given sprite at a set position and tagged with type 5.
 */
import javax.microedition.lcdui.game.Sprite;

final class LampSprite
  extends Unit
{
  LampSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 407, 141);
    this.type = 5;
  }
}
