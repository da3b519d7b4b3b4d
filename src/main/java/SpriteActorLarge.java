import javax.microedition.lcdui.game.Sprite;

final class SpriteActorLarge extends Unit {
    // the position arguments are ignored; the unit always spawns at a fixed spot
    SpriteActorLarge(Sprite sprite, int x, int y) {
        // Unit.type is set to 10 here.
        super(sprite, 1763, 1470);
        this.type = 10;
    }
}
