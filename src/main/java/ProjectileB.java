final class ProjectileB extends Projectile2 {

    ProjectileB(GameCanvas2 canvas, int x, int y, Animation animation) {
        // The x, y and canvas arguments are ignored.
        super(-126, -2, animation);
        this.kind = 6;
    }
}
