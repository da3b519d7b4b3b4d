/*
 * Wraps a given Sprite as a Unit built with the fixed numbers 1131 and 459, and sets its type to
 * 19.
 */
import javax.microedition.lcdui.game.Sprite;

final class PitSprite extends Unit {
  PitSprite(Sprite sprite, int x, int y) {
    super(sprite, 1131, 459);

    this.type = (short)19;
  }
}
