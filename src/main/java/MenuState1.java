final class MenuState1 extends Projectile2 {

    MenuState1(GameCanvas2 parent, int x, int y, Animation anim) {
        super(0, -2, anim);
        kind = 1;
    }
}
