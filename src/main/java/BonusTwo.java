/**
 * Bonus of kind 2; canvas, width and height are unused.
 */
final class BonusTwo extends Projectile2 {
    BonusTwo(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(0, -2, sprite);
        kind = 2;
    }
}
