/**
 * Chekhov's stash tip 1: costs 1750 and reveals stash spot 0.
 */
final class ChekhovTip1 extends DialogueOption {

    ChekhovTip1(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(-1750, -2, animation);
        this.kind = 1;
    }
}
