/**
 * Dialogue option whose base constructor gets fixed values; its kind is 15.
 */
final class SidorovichTip15 extends DialogueOption
{
    SidorovichTip15(GameCanvas2 canvas, int frameIndex, int x, OptionHandler entity)
    {
        super(-113, -2, entity);

        this.kind = 15;
    }
}
