import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 15 (variant A).
 */
final class GasStationSprite extends Unit {

    /**
     * Sprite coordinates are fixed here; the a and b arguments are ignored.
     */
    GasStationSprite(Sprite sprite, int a, int b) {
        super(sprite, 1273, 355);
        type = 15;
    }
}
