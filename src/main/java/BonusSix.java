/**
 * Bonus of kind 6; the base constructor is passed fixed values.
 */
final class BonusSix extends Projectile2 {
    BonusSix(GameCanvas2 canvas, int width, int height, Animation sprite) {
        super(-2502, -2, sprite);
        kind = 6;
    }
}
