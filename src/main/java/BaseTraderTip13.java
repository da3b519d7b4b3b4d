/**
 * Base trader's stash tip 13: costs 152 and reveals stash spot 12.
 */
final class BaseTraderTip13 extends DialogueOption
{
    BaseTraderTip13(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(-152, -2, entity);

        this.kind = 13;
    }
}
