/*
 * Creates a Unit always placed at 460, 1437 with type 24.
 */
import javax.microedition.lcdui.game.Sprite;

final class CrateUnit extends Unit {

    CrateUnit(Sprite sprite, int x, int y) {
        super(sprite, 460, 1437);
        this.type = 24;
    }
}
