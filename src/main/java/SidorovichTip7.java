/**
 * A DialogueOption of kind 7 built from fixed constructor arguments.
 */
final class SidorovichTip7 extends DialogueOption {

    SidorovichTip7(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(-132, -2, anim);
        kind = 7;
    }
}
