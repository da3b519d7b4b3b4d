/**
 * Callbacks for an Artifact entering or leaving, plus an interaction check for a Card.
 */
public interface TouchListener {
    void onEnter(Artifact bubble);

    void onExit(Artifact bubble);

    boolean canInteract(Card card);
}
