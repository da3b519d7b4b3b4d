/**
 * Chekhov's stash tip 6: costs 2416 and reveals stash spot 5.
 */
final class ChekhovTip6 extends DialogueOption {

    ChekhovTip6(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-2416, -2, anim);
        kind = 6;
    }
}
