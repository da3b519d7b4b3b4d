/**
 * Quest topic 4: the base gets fixed 0 and -2; canvas, x and y are ignored.
 */
final class LebedevTopic4 extends DialogueOption {

    LebedevTopic4(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(0, -2, animation);
        this.kind = 4;
    }
}
