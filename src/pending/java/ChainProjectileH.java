final class ChainProjectileH extends Projectile {
   /**
    * Adds a frame with three times the owner's damage, so damage 10 gives 30, and sets power to
    * the plain damage.
    */
   ChainProjectileH(Soldier soldier, Projectile base, float value) {
      super(base, value);
      this.addFrame(new Combatant(this.getOwner().getFrame(0), this.getOwner().getDamage() * 3));
      this.power = (short)this.getOwner().getDamage();
   }
}
