/**
 * Bonus of kind 0; the base constructor is passed fixed values.
 */
final class BonusZero extends Projectile2 {
    BonusZero(GameCanvas2 canvas, int width, int height, Animation animation) {
        super(0, -2, animation);
        kind = 0;
    }
}
