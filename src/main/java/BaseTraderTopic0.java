/**
 * Quest topic 0; canvas and position arguments are not used.
 */
final class BaseTraderTopic0 extends DialogueOption {
    BaseTraderTopic0(GameCanvas2 canvas, int x, int y, OptionHandler anim) {
        // x is 0 here, unlike the tips, which pass negative values.
        super(0, -2, anim);
        kind = 0;
    }
}
