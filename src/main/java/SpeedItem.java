/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 8 is the value kept.
 */
final class SpeedItem extends Projectile2
{
    SpeedItem(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(-523, -2, entity);

        this.kind = 8;
    }
}
