import javax.microedition.lcdui.game.Sprite;

final class SmallScreenSprite extends Unit {
  SmallScreenSprite(Sprite sprite, int x, int y) {
    // The position is fixed at 1131, 459; x and y are not used.
    super(sprite, 1131, 459);

    this.type = (short)19;
  }
}
