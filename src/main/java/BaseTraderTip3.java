/**
 * Stash tip 3; the base constructor is passed fixed values.
 */
final class BaseTraderTip3 extends DialogueOption {
    /**
     * Only the handler is passed through; canvas, width and height are ignored.
     */
    BaseTraderTip3(GameCanvas2 canvas, int width, int height, OptionHandler animation) {
        super(-5783, -2, animation);
        kind = 3;
    }
}
