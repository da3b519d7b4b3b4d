/**
 * Bonus of kind 3; the base constructor is passed fixed values.
 */
final class BonusThree extends Projectile2 {
    BonusThree(GameCanvas2 canvas, int width, int height, Animation animation) {
        super(-5783, -2, animation);
        kind = 3;
    }
}
