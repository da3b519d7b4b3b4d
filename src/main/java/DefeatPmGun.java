final class DefeatPmGun extends Projectile {

    DefeatPmGun(Soldier soldier, Projectile base, float value) {
        // The value argument is ignored. The fixed 100 is passed instead.
        super(base, 100.0F);
        this.attach(
                new Combatant(this.getSoldier().getItem(0),
                this.getSoldier().getMaxHealth() * 3));
        this.ammo = (short) this.getSoldier().getMaxHealth();
    }
}
