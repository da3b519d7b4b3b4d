/**
 * Dialogue option of kind 3, passing fixed values to DialogueOption's constructor.
 */
final class SidorovichTip3 extends DialogueOption {

    SidorovichTip3(GameCanvas2 canvas, int x, int y, OptionHandler animation) {
        super(-1635, -2, animation);
        this.kind = 3;
    }
}
