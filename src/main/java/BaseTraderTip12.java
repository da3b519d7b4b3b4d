/**
 * Base trader's stash tip 12: costs 322 and reveals stash spot 11.
 */
final class BaseTraderTip12 extends DialogueOption
{
    BaseTraderTip12(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(-322, -2, entity);

        this.kind = 12;
    }
}
