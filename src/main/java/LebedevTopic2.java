/**
 * Quest topic 2: the base gets fixed 0 and -2; the other arguments are ignored.
 */
final class LebedevTopic2 extends DialogueOption
{
    LebedevTopic2(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(0, -2, entity);

        this.kind = 2;
    }
}
