/*
 * Creates a Unit always placed at 1686, 704 with type 12.
 */
import javax.microedition.lcdui.game.Sprite;

final class BarrelUnit extends Unit {

    BarrelUnit(Sprite sprite, int x, int y) {
        super(sprite, 1686, 704);
        this.type = 12;
    }
}
