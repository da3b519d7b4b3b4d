/*
 * Wraps a given Sprite as a Unit built with the fixed numbers 1230 and 631, and sets its type to
 * 16.
 */
import javax.microedition.lcdui.game.Sprite;

final class FreedomBoxSprite extends Unit {
  FreedomBoxSprite(Sprite entity, int x, int y) {
    super(entity, 1230, 631);

    this.type = (short)16;
  }
}
