/**
 * Fixed text style: one set color, drawn with a shadow and no outline.
 */
final class DialogueTagStyle extends TextStyle
{
    DialogueTagStyle(TradeScreen screen)
    {
        this.color = 9473392;
        this.shadowed = true;
        this.outlined = false;
    }
}
