/**
 * Second kind-0 bonus built exactly like BonusZero.
 */
final class BonusZeroAlt extends Projectile2 {
    BonusZeroAlt(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(0, -2, sprite);
        kind = 0;
    }
}
