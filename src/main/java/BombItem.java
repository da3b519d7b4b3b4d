/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 13 is kept.
 */
final class BombItem extends Projectile2
{
    BombItem(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(-152, -2, entity);

        this.kind = 13;
    }
}
