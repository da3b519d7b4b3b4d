/**
 * Dialogue option of kind 9, built with fixed base constructor values.
 */
final class SidorovichTip9 extends DialogueOption {

    SidorovichTip9(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-5429, -2, anim);
        kind = 9;
    }
}
