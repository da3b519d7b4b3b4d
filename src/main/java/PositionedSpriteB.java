import javax.microedition.lcdui.game.Sprite;

final class PositionedSpriteB extends Unit {
   PositionedSpriteB(Sprite sprite, int x, int y) {
      // The sprite is placed at 407, 141; the x and y arguments are ignored.
      super(sprite, 407, 141);
      this.type = 5;
   }
}
