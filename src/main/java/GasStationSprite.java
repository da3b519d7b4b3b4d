import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 15.
 */
final class GasStationSprite extends Unit {

    /**
     * Sprite coordinates are fixed here; the a and b arguments are ignored.
     */
    GasStationSprite(Sprite sprite, int a, int b) {
        super(sprite, 1273, 355);
        // Set after super so it replaces any type the Unit constructor assigned.
        type = 15;
    }
}
