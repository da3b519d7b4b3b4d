/*
 * Unit made from the given sprite at a set position and tagged with type 29.
 */
import javax.microedition.lcdui.game.Sprite;

final class CabinetSprite
  extends Unit
{
  CabinetSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 1277, 744);
    this.type = 29;
  }
}
