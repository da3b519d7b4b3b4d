import javax.microedition.lcdui.game.Sprite;

final class CompactSprite
        extends Unit {

    CompactSprite(Sprite mc, int x, int y) {
        // The type is fixed at 16.
        super(mc, x, y);
        this.type = 16;
    }
}
