/*
 * Unit made from the given sprite at a set position and tagged with type 29.
 */
import javax.microedition.lcdui.game.Sprite;

final class BarrelSprite
  extends Unit
{
  BarrelSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 515, 402);
    this.type = 29;
  }
}
