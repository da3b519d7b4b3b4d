/*
 * Places this stash sprite at the fixed point (88, 410), with type 6.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 6.
 */
final class StonesSprite extends Unit {

    StonesSprite(Sprite sprite, int a, int b) {
        super(sprite, 88, 410);
        type = 6;
    }
}
