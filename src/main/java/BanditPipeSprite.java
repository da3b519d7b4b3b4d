/*
 * Places this stash sprite at the fixed point (1262, 502), with type 17.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 17.
 */
final class BanditPipeSprite extends Unit {

    BanditPipeSprite(Sprite sprite, int a, int b) {
        super(sprite, 1262, 502);
        type = 17;
    }
}
