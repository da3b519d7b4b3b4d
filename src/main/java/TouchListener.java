/**
 * Callbacks for bubble enter and exit plus a card interaction check.
 */
public interface TouchListener {
    void onEnter(Bubble bubble);

    void onExit(Bubble bubble);

    boolean canInteract(Card card);
}
