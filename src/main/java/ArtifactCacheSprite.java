/*
 * Places this stash sprite at the fixed point (357, 697), with type 15.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 15.
 */
final class ArtifactCacheSprite extends Unit {

    ArtifactCacheSprite(Sprite sprite, int a, int b) {
        super(sprite, 357, 697);
        type = 15;
    }
}
