/**
 * Callback interface taking a Projectile sender and an EntityState argument.
 */
public interface EventHandler {
    void onEvent(Projectile sender, EntityState args);
}
