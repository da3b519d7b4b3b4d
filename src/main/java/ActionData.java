/**
 * Action record holding an owner unit, a kind code and two integer values, all public and writable
 * after construction.
 */
public final class ActionData extends Action {
    public Unit owner;
    public int kind;
    public int valueA;
    public int valueB;

    public ActionData(Unit owner){
        this.owner = owner;
    }

    public ActionData(Unit owner, int kind, int valueA, int valueB) {
        this.owner = owner;
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
    }
}
