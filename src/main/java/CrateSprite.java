/*
 * Unit made from the given sprite at a set position and tagged with type 27.
 */
import javax.microedition.lcdui.game.Sprite;

final class CrateSprite
  extends Unit
{
  CrateSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 694, 1503);
    this.type = 27;
  }
}
