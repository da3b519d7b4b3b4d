import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 6 (variant A).
 */
final class SpriteSlot6A extends Unit {

    SpriteSlot6A(Sprite sprite, int a, int b) {
        // Sprite coordinates are fixed here; the a and b arguments are ignored.
        super(sprite, 898, 1098);
        type = 6;
    }
}
