/*
 * Unit subclass created with fixed constructor values and type 22.
 */
import javax.microedition.lcdui.game.Sprite;

final class WideUnit extends Unit {
    WideUnit(Sprite sprite, int pathX, int pathY) {
        super(sprite, 443, 166);
        type = 22;
    }
}
