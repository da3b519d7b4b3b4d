final class MenuState10 extends Projectile2 {

    MenuState10(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-1262, -2, anim);
        kind = 10;
    }
}
