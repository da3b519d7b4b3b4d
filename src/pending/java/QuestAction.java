/**
 * An Action carrying a quest; model is null until assigned.
 */
public final class QuestAction extends Action
{
    public Quest model;
}
