import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 9.
 */
final class SpriteSlot9 extends Unit {

    /**
     * Sprite coordinates are fixed here; the a and b arguments are ignored.
     */
    SpriteSlot9(Sprite sprite, int a, int b) {
        super(sprite, 824, 546);
        type = 9;
    }
}
