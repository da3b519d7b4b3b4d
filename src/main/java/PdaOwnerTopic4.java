/**
 * Quest topic 4; canvas and position arguments are not used.
 */
final class PdaOwnerTopic4 extends DialogueOption {
    PdaOwnerTopic4(GameCanvas2 canvas, int x, int y, OptionHandler anim) {
        super(0, -2, anim);
        // kind is set after super, so 4 is the value kept.
        kind = 4;
    }
}
