/**
 * Copies the base, then attaches a Combatant of spec item 0 holding triple max health; for
 * example, 20 gives 60, and ammo becomes 20.
 */
final class FreedomTpc301Gun extends Projectile {
   FreedomTpc301Gun(Soldier soldier, Projectile base, float value) {
      super(base, value);
      this.attach(new Combatant(this.getSpec().getItem(0), this.getSpec().getMaxHealth() * 3));
      this.ammo = (short)this.getSpec().getMaxHealth();
   }
}
