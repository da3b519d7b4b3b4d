final class ScaledAttack extends Projectile {
    /**
     * Gives the combatant three times the repeat count; remaining starts at the repeat count,
     * which the unit's ranged cycle reloads.
     */
    ScaledAttack(Soldier attackContext, Projectile baseSprite, float scale) {
        super(baseSprite, scale);
        attach(new Combatant(getSoldier().getItem(0), getSoldier().getMaxHealth() * 3));
        ammo = (short) getSoldier().getMaxHealth();
    }
}
