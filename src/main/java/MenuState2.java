final class MenuState2 extends Projectile2 {

    MenuState2(GameCanvas2 parent, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 2;
    }
}
