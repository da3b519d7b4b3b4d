import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 12.
 */
final class SpriteSlot12 extends Unit {

    /**
     * Sprite coordinates are fixed here; the a and b arguments are ignored.
     */
    SpriteSlot12(Sprite sprite, int a, int b) {
        super(sprite, 1239, 59);
        type = 12;
    }
}
