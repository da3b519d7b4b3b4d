/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 15 is kept.
 */
final class FreezeItem extends Projectile2
{
    FreezeItem(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(-113, -2, entity);

        this.kind = 15;
    }
}
