/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 2 is kept.
 */
final class ShieldItem2 extends Projectile2
{
    ShieldItem2(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(0, -2, entity);

        this.kind = 2;
    }
}
