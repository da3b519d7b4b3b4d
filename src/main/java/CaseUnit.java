/*
 * Creates a Unit always placed at 707, 649 with type 28.
 */
import javax.microedition.lcdui.game.Sprite;

final class CaseUnit extends Unit {

    CaseUnit(Sprite sprite, int x, int y) {
        super(sprite, 707, 649);
        this.type = 28;
    }
}
