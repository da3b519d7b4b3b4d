/**
 * Stash tip 6; the base constructor is passed fixed values.
 */
final class SidorovichTip6 extends DialogueOption {
    SidorovichTip6(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(-2502, -2, sprite);
        // kind is assigned after super, so 6 is the value kept.
        kind = 6;
    }
}
