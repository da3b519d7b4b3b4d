/*
 * Unit made from the given sprite at a set position and tagged with type 2.
 */
import javax.microedition.lcdui.game.Sprite;

final class ShelfSprite
  extends Unit
{
  ShelfSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 880, 158);
    this.type = 2;
  }
}
