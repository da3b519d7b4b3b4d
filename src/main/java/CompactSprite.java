import javax.microedition.lcdui.game.Sprite;

final class CompactSprite
        extends Unit {

    CompactSprite(Sprite mc, int x, int y) {
        // The unit is always built at 1302, 625, whatever x and y are given, and the type is
        // fixed at 16.
        super(mc, 1302, 625);
        this.type = 16;
    }
}
