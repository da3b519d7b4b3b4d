/**
 * Fixed part of kind 0; canvas and position arguments are not used.
 */
final class SpecialPartZero extends Projectile2 {
    SpecialPartZero(GameCanvas2 canvas, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 0;
    }
}
