// Действие для группы сущностей
public final class GroupAction extends Action {

    /**
     * The targets may be Units or Mutants. Statistics checks each one by its type.
     */
    public Entity[] targets;
    public boolean ordered;
    public int index;
    public int minValue;
    public int maxValue;

    public GroupAction(Unit[] targets) {
        this.targets = targets;
    }

    public GroupAction(Mutant[] targets) {
        this.targets = targets;
    }

    public GroupAction(Unit[] targets, int index, int minValue, int maxValue) {
        this.targets = targets;
        // Only this constructor sets ordered together with the index and the range.
        this.ordered = true;
        this.index = index;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
