/**
 * Callbacks for a unit's dialogue: entering it, selecting an option, leaving it, and the unit's
 * mate becoming locked.
 */
public interface UnitEventListener {
    void onEnter(Unit unit);

    void onExit(Unit unit);

    void onSelect(Unit unit, int option);

    void onMateLocked(Unit unit);
}
