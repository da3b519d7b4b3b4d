/**
 * Passes a fixed power of 100 to the parent, ignoring the power and soldier arguments, then arms
 * itself from getSpec().
 */
final class ScientistPmGun extends Projectile {
   ScientistPmGun(Soldier soldier, Projectile parent, float power) {
      super(parent, 100.0F);
      this.attach(new Combatant(this.getSpec().getItem(0), this.getSpec().getMaxHealth() * 3));
      this.ammo = (short)this.getSpec().getMaxHealth();
   }
}
