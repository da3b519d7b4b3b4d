/**
 * Quest topic 4; canvas, width and height are unused.
 */
final class GuideTopic4 extends DialogueOption {
    GuideTopic4(GameCanvas2 canvas, int width, int height, OptionHandler animation) {
        super(0, -2, animation);
        // Set after super returns, so 4 is the kind that stays.
        kind = 4;
    }
}
