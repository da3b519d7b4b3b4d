final class MenuState14 extends Projectile2 {

    MenuState14(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-95, -2, anim);
        kind = 14;
    }
}
