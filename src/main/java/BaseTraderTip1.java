/**
 * Stash tip 1; the base constructor is passed fixed values.
 */
final class BaseTraderTip1 extends DialogueOption {
    BaseTraderTip1(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(-6002, -2, sprite);
        // The base constructor leaves kind at 0, and this line sets it.
        kind = 1;
    }
}
