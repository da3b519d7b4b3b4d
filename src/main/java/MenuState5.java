final class MenuState5 extends Projectile2 {

    MenuState5(GameCanvas2 parent, int x, int y, Animation anim) {
        // Passes fixed values; the parent, x and y arguments are ignored.
        super(0, -2, anim);
        kind = 5;
    }
}
