/**
 * Fixed part of kind 4; canvas and position arguments are not used.
 */
final class SpecialPartFour extends Projectile2 {
    SpecialPartFour(GameCanvas2 canvas, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 4;
    }
}
