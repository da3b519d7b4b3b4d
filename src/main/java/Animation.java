/**
 * Single-callback interface; Projectile2 subclasses receive one as entity.
 */
public interface Animation
{
    void handle(Unit unused, SpawnInfo2 unused2);
}
