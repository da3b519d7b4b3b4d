/*
 * Unit subclass created with fixed constructor values and type 12.
 */
import javax.microedition.lcdui.game.Sprite;

final class LargeUnit extends Unit {
    LargeUnit (Sprite sprite, int pathX, int pathY) {
        super(sprite, 972, 627);
        type = 12;
    }
}
