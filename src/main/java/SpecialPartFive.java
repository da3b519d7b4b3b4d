/**
 * Fixed part of kind 5; canvas and position arguments are not used.
 */
final class SpecialPartFive extends Projectile2 {
    SpecialPartFive(GameCanvas2 canvas, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 5;
    }
}
