/*
 * Unit made from the given sprite at a set position and tagged with type 11.
 */
import javax.microedition.lcdui.game.Sprite;

final class TableSprite
  extends Unit
{
  TableSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 1634, 394);
    this.type = 11;
  }
}
