final class MenuState6 extends Projectile2 {

    MenuState6(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-2416, -2, anim);
        kind = 6;
    }
}
