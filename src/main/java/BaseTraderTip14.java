/**
 * Base trader's stash tip 14: costs 95 and reveals stash spot 13.
 */
final class BaseTraderTip14 extends DialogueOption {

    BaseTraderTip14(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-95, -2, anim);
        kind = 14;
    }
}
