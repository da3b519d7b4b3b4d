/**
 * Quest topic 2; canvas, width and height are unused.
 */
final class GuideTopic2 extends DialogueOption {
    GuideTopic2(GameCanvas2 canvas, int width, int height, OptionHandler sprite) {
        super(0, -2, sprite);
        // Assigned after super, so kind 2 replaces any value the base stored.
        kind = 2;
    }
}
