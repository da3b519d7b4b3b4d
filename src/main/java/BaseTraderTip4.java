/**
 * Base trader's stash tip 4: costs 1205 and reveals stash spot 3.
 */
final class BaseTraderTip4 extends DialogueOption {

    BaseTraderTip4(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(-1205, -2, animation);
        this.kind = 4;
    }
}
