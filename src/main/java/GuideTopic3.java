/**
 * Quest topic 3; the base constructor is passed fixed values.
 */
final class GuideTopic3 extends DialogueOption {
    /**
     * canvas, width and height are ignored; only sprite reaches the base.
     */
    GuideTopic3(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(0, -2, sprite);
        kind = 3;
    }
}
