/**
 * Quest step "collect an item": done as soon as the inventory holds the item.
 */
public final class Unit2 extends Action {
    public Card item;
}
