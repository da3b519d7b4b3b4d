/**
 * Quest step "collect an item": done as soon as the inventory holds the item.
 */
public final class CollectAction extends Action {
    /**
     * Public with no initializer, so it stays null until assigned.
     */
    public Card item;
}
