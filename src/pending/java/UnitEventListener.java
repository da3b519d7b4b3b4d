/**
 * Callbacks for unit appearance, disappearance, damage and death events.
 */
public interface UnitEventListener {
    void onAppear(Unit unit);

    void onDisappear(Unit unit);

    void onDamage(Unit unit, int damage);

    void onDeath(Unit unit);
}
