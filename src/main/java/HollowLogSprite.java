import javax.microedition.lcdui.game.Sprite;

/**
 * A stash on level 20.
 */
final class HollowLogSprite extends Unit {

    HollowLogSprite(Sprite sprite, int a, int b) {
        // Sprite coordinates are fixed here; the a and b arguments are ignored.
        super(sprite, 1878, 196);
        // Set after super returns, so type 20 overrides any value the base stored.
        type = 20;
    }
}
