/**
 * A dialogue option set up with fixed base arguments and kind 13.
 */
final class SidorovichTip13 extends DialogueOption {

    SidorovichTip13(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-6339, -2, anim);
        kind = 13;
    }
}
