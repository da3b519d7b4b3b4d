/**
 * Quest topic 0, built exactly like LebedevTopic0.
 */
final class GuideTopic0 extends DialogueOption {
    /**
     * kind is assigned after super returns, so 0 is the value kept.
     */
    GuideTopic0(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(0, -2, sprite);
        kind = 0;
    }
}
