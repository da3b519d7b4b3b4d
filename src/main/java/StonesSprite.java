import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 6 (variant B).
 */
final class StonesSprite extends Unit {

    StonesSprite(Sprite sprite, int a, int b) {
        // Sprite coordinates are fixed here; the a and b arguments are ignored.
        super(sprite, 88, 410);
        type = 6;
    }
}
