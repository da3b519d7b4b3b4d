/**
 * Holds the action, quest and item set for one step; label stays null unless the four-argument
 * constructor is used.
 */
public final class Step
{
    public Action entity;
    public Quest model;
    public ItemSet effect;
    public String label;

    public Step(Action entity, Quest model, ItemSet effect)
    {
        this.entity = entity;
        this.model = model;
        this.effect = effect;
    }

    public Step(Action entity, Quest model, ItemSet effect, String label)
    {
        this.entity = entity;
        this.model = model;
        this.effect = effect;

        this.label = label;
    }

    /**
     * Leaves every field null.
     */
    public Step()
    {
    }
}
