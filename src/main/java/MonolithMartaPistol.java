final class MonolithMartaPistol extends Projectile {
   /**
    * The soldier argument is not used; the attached Combatant is built from getSoldier().
    */
   MonolithMartaPistol(Soldier soldier, Projectile parent, float power) {
      super(parent, power);
      this.attach(new Combatant(this.getSoldier().getItem(0), this.getSoldier().getMaxHealth() * 3));
      this.ammo = (short)this.getSoldier().getMaxHealth();
   }
}
