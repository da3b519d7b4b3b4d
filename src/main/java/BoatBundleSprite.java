/*
 * Makes a Unit of type 5 from the sprite, passing the fixed values 407 and 141 to Unit.
 */
import javax.microedition.lcdui.game.Sprite;

final class BoatBundleSprite extends Unit {
   BoatBundleSprite(Sprite sprite, int x, int y) {
      super(sprite, 407, 141);
      this.type = 5;
   }
}
