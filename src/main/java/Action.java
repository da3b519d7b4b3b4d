/**
 * Base of every quest-step action; a Step holds one and its consumers test the subclass.
 */
public abstract class Action {
}
