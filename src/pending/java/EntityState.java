public final class EntityState {
   public short frame;
   public short frameSet;
   public short frameMax;
   public short wayIndex;
   public short released;
   public byte waypoints;
   public byte wayCount;
   public float atk_spd;
   public float range;
   public Projectile power;
   public Entity owner;

   /**
    * Copies every field except atk_spd and range, which start at zero; power and owner are shared
    * references.
    */
   public EntityState(EntityState other) {
      this.frame = other.frame;
      this.frameSet = other.frameSet;
      this.frameMax = other.frameMax;
      this.wayIndex = other.wayIndex;
      this.released = other.released;
      this.waypoints = other.waypoints;
      this.wayCount = other.wayCount;
      this.power = other.power;
      this.owner = other.owner;
   }

   public EntityState() {
   }
}
