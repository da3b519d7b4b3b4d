final class MenuState9 extends Projectile2 {

    MenuState9(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-5429, -2, anim);
        kind = 9;
    }
}
