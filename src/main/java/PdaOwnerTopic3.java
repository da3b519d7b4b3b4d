/**
 * Quest topic 3; canvas and position arguments are not used.
 */
final class PdaOwnerTopic3 extends DialogueOption {
    PdaOwnerTopic3(GameCanvas2 canvas, int x, int y, OptionHandler anim) {
        super(0, -2, anim);
        // kind is set after super, so 3 is the value kept.
        kind = 3;
    }
}
