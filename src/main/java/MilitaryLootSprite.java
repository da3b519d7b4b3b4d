/*
 * Makes a Unit of type 1 from the sprite, passing the fixed values 393 and 523 to Unit.
 */
import javax.microedition.lcdui.game.Sprite;

final class MilitaryLootSprite extends Unit {
   MilitaryLootSprite(Sprite sprite, int x, int y) {
      super(sprite, 393, 523);
      this.type = 1;
   }
}
