/**
 * An Action carrying a quest; quest is null until assigned.
 */
public final class QuestAction extends Action
{
    public Quest quest;
    public Unit sprite;
}
