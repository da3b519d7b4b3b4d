/**
 * Second kind-3 bonus, passing 0 where BonusThree passes a different value.
 */
final class BonusThreeAlt extends Projectile2 {
    BonusThreeAlt(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(0, -2, sprite);
        kind = 3;
    }
}
