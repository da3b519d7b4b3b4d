/*
 * Creates a Unit always placed at 75, 858 with type 29.
 */
import javax.microedition.lcdui.game.Sprite;

final class BoxUnit extends Unit {

    BoxUnit(Sprite sprite, int x, int y) {
        super(sprite, 75, 858);
        this.type = 29;
    }
}
