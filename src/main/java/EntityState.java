public final class EntityState {
   public short frame;
   public short animation;
   public short width;
   public short height;
   public short hitPoints;
   public byte direction;
   public byte wayCount;
   public float speed;
   public float angle;
   public Projectile owner;
   public Entity target;

   /**
    * Copies every field except speed and angle, which start at zero; owner and target are shared
    * references.
    */
   public EntityState(EntityState other) {
      this.frame = other.frame;
      this.animation = other.animation;
      this.width = other.width;
      this.height = other.height;
      this.hitPoints = other.hitPoints;
      this.direction = other.direction;
      this.wayCount = other.wayCount;
      this.owner = other.owner;
      this.target = other.target;
   }

   public EntityState() {
   }
}
