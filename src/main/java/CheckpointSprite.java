/*
 * Places this stash sprite at the fixed point (1239, 59), with type 12.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 12.
 */
final class CheckpointSprite extends Unit {

    CheckpointSprite(Sprite sprite, int a, int b) {
        super(sprite, 1239, 59);
        type = 12;
    }
}
