/**
 * Second kind-1 bonus, passing 0 where BonusOne passes a different value.
 */
final class BonusOneAlt extends Projectile2 {
    BonusOneAlt(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(0, -2, sprite);
        kind = 1;
    }
}
