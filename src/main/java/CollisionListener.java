/**
 * Callback that receives a collision together with the WeaponSpec involved and the Projectile that
 * sent it.
 */
public interface CollisionListener {
   void onCollide(WeaponSpec info, Projectile sender);
}
