/**
 * An Action that waits for amounts[i] more occurrences of each condition type kinds[i]; counts
 * holds the readings at the step's start and is null until assigned.
 */
public final class ArrayAction extends Action
{
    public short[] kinds;
    public int[] amounts;
    public int[] counts;
}
