/**
 * Tip 6: the base gets fixed -126 and -2; canvas, x and y are ignored.
 */
final class SakharovTip6 extends DialogueOption {

    SakharovTip6(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(-126, -2, animation);
        this.kind = 6;
    }
}
