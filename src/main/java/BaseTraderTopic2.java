/**
 * Base trader's option for quest 2; its handler starts the quest or hands it in.
 */
final class BaseTraderTopic2 extends DialogueOption {

    BaseTraderTopic2(GameCanvas2 parent, int x, int y, OptionHandler anim) {
        super(0, -2, anim);
        kind = 2;
    }
}
