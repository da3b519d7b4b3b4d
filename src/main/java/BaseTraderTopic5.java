/**
 * Quest topic 5; canvas and position arguments are not used.
 */
final class BaseTraderTopic5 extends DialogueOption {
    BaseTraderTopic5(GameCanvas2 canvas, int x, int y, OptionHandler anim) {
        // x is 0 here, unlike the tips, which pass negative values.
        super(0, -2, anim);
        kind = 5;
    }
}
