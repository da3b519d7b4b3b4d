/*
 * Places this stash sprite at the fixed point (903, 136), with type 2.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 2.
 */
final class FarmPipeSprite extends Unit {

    FarmPipeSprite(Sprite sprite, int a, int b) {
        super(sprite, 903, 136);
        type = 2;
    }
}
