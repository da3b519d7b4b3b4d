final class MenuState13 extends Projectile2 {

    MenuState13(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-6339, -2, anim);
        kind = 13;
    }
}
