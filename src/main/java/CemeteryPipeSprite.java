/*
 * Places this stash sprite at the fixed point (898, 1098), with type 6.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 6.
 */
final class CemeteryPipeSprite extends Unit {

    CemeteryPipeSprite(Sprite sprite, int a, int b) {
        super(sprite, 898, 1098);
        type = 6;
    }
}
