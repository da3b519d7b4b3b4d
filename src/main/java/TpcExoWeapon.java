final class TpcExoWeapon extends Projectile {

    TpcExoWeapon(Soldier soldier, Projectile base, float value) {
        super(base, value);
        this.attach(
                new Combatant(this.getSoldier().getItem(0),
                this.getSoldier().getMaxHealth() * 3));
        this.ammo = (short) this.getSoldier().getMaxHealth();
    }
}
