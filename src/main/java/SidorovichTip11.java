/**
 * Tip 11: the base gets fixed -1853 and -2; the other arguments are ignored.
 */
final class SidorovichTip11 extends DialogueOption
{
    SidorovichTip11(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(-1853, -2, entity);

        this.kind = 11;
    }
}
