import javax.microedition.lcdui.game.Sprite;

final class SpriteActorTall extends Unit {
    // the position arguments are ignored; the unit always spawns at a fixed spot
    SpriteActorTall(Sprite sprite, int x, int y) {
        // Unit.type is set to 20 here.
        super(sprite, 1894, 254);
        type = 20;
    }
}
