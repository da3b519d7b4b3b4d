final class ScaledAttack extends Projectile {
    /**
     * Gives the combatant three times the repeat count; remaining starts at the repeat count,
     * which the unit's ranged cycle reloads.
     */
    ScaledAttack(Soldier attackContext, Projectile baseSprite, float scale) {
        super(baseSprite, scale);
        attach(new Combatant(getSpec().getItem(0), getSpec().getMaxHealth() * 3));
        ammo = (short) getSpec().getMaxHealth();
    }
}
