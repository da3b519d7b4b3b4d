final class MenuState12 extends Projectile2 {

    MenuState12(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-80, -2, anim);
        kind = 12;
    }
}
