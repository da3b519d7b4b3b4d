/**
 * Quest topic 0; the base constructor is passed fixed values.
 */
final class LebedevTopic0 extends DialogueOption {
    LebedevTopic0(GameCanvas2 canvas, int width, int height, OptionHandler animation) {
        super(0, -2, animation);
        // Assigned after super, so 0 replaces any kind the base set.
        kind = 0;
    }
}
