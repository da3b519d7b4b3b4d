final class MenuState3 extends Projectile2 {

    MenuState3(GameCanvas2 parent, int x, int y, Animation anim) {
        // Passes fixed values; the parent, x and y arguments are ignored.
        super(0, -2, anim);
        kind = 3;
    }
}
