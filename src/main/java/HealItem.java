/**
 * canvas, frameIndex and x are unused; kind is assigned after super, so 12 is kept.
 */
final class HealItem extends Projectile2
{
    HealItem(GameCanvas2 canvas, int frameIndex, int x, Animation entity)
    {
        super(-322, -2, entity);

        this.kind = 12;
    }
}
