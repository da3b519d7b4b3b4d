/**
 * Dialogue option of kind 8 whose base values are fixed constants.
 */
final class SidorovichTip8 extends DialogueOption
{
    SidorovichTip8(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(-523, -2, entity);

        this.kind = 8;
    }
}
