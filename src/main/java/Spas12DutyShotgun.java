final class Spas12DutyShotgun extends Projectile {
   /**
    * The soldier argument is not used; the attached Combatant is built from getSpec().
    */
   Spas12DutyShotgun(Soldier soldier, Projectile parent, float power) {
      super(parent, power);
      this.attach(new Combatant(this.getSpec().getItem(0), this.getSpec().getMaxHealth() * 3));
      // ammo is the spec's max health, a third of what the combatant gets.
      this.ammo = (short)this.getSpec().getMaxHealth();
   }
}
