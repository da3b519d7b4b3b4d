/*
 * Unit made from the given sprite at a set position and tagged with type 8.
 */
import javax.microedition.lcdui.game.Sprite;

final class DoorSprite
  extends Unit
{
  DoorSprite(Sprite sprite, int x, int y)
  {
    super(sprite, 1028, 705);
    this.type = 8;
  }
}
