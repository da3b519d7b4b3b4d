import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 15 (variant A).
 */
final class SpriteSlot15A extends Unit {

    /**
     * Sprite coordinates are fixed here; the a and b arguments are ignored.
     */
    SpriteSlot15A(Sprite sprite, int a, int b) {
        super(sprite, 1273, 355);
        type = 15;
    }
}
