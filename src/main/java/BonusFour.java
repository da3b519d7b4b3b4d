/**
 * Bonus of kind 4; canvas, width and height are unused.
 */
final class BonusFour extends Projectile2 {
    BonusFour(GameCanvas2 canvas, int width, int height, Animation animation) {
        super(0, -2, animation);
        kind = 4;
    }
}
