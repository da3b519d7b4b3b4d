final class MenuState7 extends Projectile2 {

    MenuState7(GameCanvas2 parent, int x, int y, Animation anim) {
        // Fixed first argument; the parent, x and y arguments are ignored.
        super(-132, -2, anim);
        kind = 7;
    }
}
