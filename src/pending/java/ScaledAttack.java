final class ScaledAttack extends Projectile {
    /**
     * Gives the combatant three times the repeat count; remaining starts at the repeat count,
     * which the unit's ranged cycle reloads.
     */
    ScaledAttack(Soldier attackContext, Projectile baseSprite, float scale) {
        super(baseSprite, scale);
        attachCombatant(new Combatant(getAnimation().frameAt(0), getAnimation().getRepeatCount() * 3));
        remaining = (short) getAnimation().getRepeatCount();
    }
}
