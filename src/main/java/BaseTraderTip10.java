/**
 * Base trader's stash tip 10: costs 1262 and reveals stash spot 9.
 */
final class BaseTraderTip10 extends DialogueOption {

    BaseTraderTip10(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-1262, -2, anim);
        kind = 10;
    }
}
