/**
 * An Action carrying an int array; values is null until assigned.
 */
public final class ArrayAction extends Action
{
    public int[] values;
}
