/**
 * Single-callback interface; Projectile2 subclasses receive one as entity.
 */
public interface Animation
{
    void handle(Unit unused, DialogueEntry unused2);
}
