/**
 * An Action carrying an int array; counts is null until assigned.
 */
public final class ArrayAction extends Action
{
    public int[] counts;
}
