/**
 * Stash tip 11; the base constructor is passed fixed values.
 */
final class BaseTraderTip11 extends DialogueOption {
    /**
     * Only the handler is passed through; canvas, width and height are ignored.
     */
    BaseTraderTip11(GameCanvas2 canvas, int width, int height, OptionHandler animation) {
        super(-1599, -2, animation);
        kind = 11;
    }
}
