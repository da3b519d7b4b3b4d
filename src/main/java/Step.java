/**
 * Plain record tying a quest action to its quest, an ItemSet effect and an optional label; the
 * no-argument constructor leaves all four fields null.
 */
public final class Step
{
    public Action action;
    public Quest model;
    public ItemSet effect;
    public String label;

    public Step(Action entity, Quest model, ItemSet effect)
    {
        this.action = entity;
        this.model = model;
        this.effect = effect;
    }

    public Step(Action entity, Quest model, ItemSet effect, String label)
    {
        this.action = entity;
        this.model = model;
        this.effect = effect;

        this.label = label;
    }

    public Step()
    {
    }
}
