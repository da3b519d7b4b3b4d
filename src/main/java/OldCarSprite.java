/*
 * Places this stash sprite at the fixed point (824, 546), with type 9.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 9.
 */
final class OldCarSprite extends Unit {

    OldCarSprite(Sprite sprite, int a, int b) {
        super(sprite, 824, 546);
        type = 9;
    }
}
