/**
 * Tip 12: the base gets fixed -80 and -2; parent, x and y are ignored.
 */
final class SidorovichTip12 extends DialogueOption {

    SidorovichTip12(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-80, -2, anim);
        kind = 12;
    }
}
