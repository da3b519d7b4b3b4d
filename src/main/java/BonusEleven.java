/**
 * Bonus of kind 11; the base constructor is passed fixed values.
 */
final class BonusEleven extends Projectile2 {
    BonusEleven(GameCanvas2 canvas, int width, int height, Animation animation) {
        super(-1599, -2, animation);
        kind = 11;
    }
}
