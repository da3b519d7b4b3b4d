/**
 * Quest topic 1; the base constructor is passed fixed values.
 */
final class BaseTraderTopic1 extends DialogueOption {
    /**
     * Only the handler is passed through; canvas, width and height are ignored.
     */
    BaseTraderTopic1(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(0, -2, sprite);
        kind = 1;
    }
}
