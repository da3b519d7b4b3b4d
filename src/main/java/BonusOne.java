/**
 * Bonus of kind 1; the base constructor is passed fixed values.
 */
final class BonusOne extends Projectile2 {
    BonusOne(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(-6002, -2, sprite);
        kind = 1;
    }
}
