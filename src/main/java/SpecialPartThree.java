/**
 * Fixed part of kind 3; canvas and position arguments are not used.
 */
final class SpecialPartThree extends Projectile2 {
    SpecialPartThree(GameCanvas2 canvas, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 3;
    }
}
