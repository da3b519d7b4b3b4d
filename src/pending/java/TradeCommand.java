/**
 * Text style with fixed settings; the screen argument is not used.
 */
final class TradeCommand extends TextStyle
{
    TradeCommand(TradeScreen screen)
    {
        this.backgroundColor = 9473392;
        this.visible = true;
        this.dirty = false;
    }
}
