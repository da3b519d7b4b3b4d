/**
 * Quest topic 3: the base gets fixed 0 and -2; parent, x and y are ignored.
 */
final class LebedevTopic3 extends DialogueOption {

    LebedevTopic3(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(0, -2, anim);
        kind = 3;
    }
}
