/**
 * Quest topic 5: the base gets fixed 0 and -2; canvas, x and y are ignored.
 */
final class GuideTopic5 extends DialogueOption {

    GuideTopic5(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(0, -2, animation);
        this.kind = 5;
    }
}
