/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 11 is kept.
 */
final class MagnetItem extends Projectile2
{
    MagnetItem(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(-1853, -2, entity);

        this.kind = 11;
    }
}
