import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite slot 15 (variant B).
 */
final class ArtifactCacheSprite extends Unit {

    ArtifactCacheSprite(Sprite sprite, int a, int b) {
        // Sprite coordinates are fixed here; the a and b arguments are ignored.
        super(sprite, 357, 697);
        type = 15;
    }
}
