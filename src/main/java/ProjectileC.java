final class ProjectileC extends Projectile2 {

    ProjectileC(GameCanvas2 canvas, int x, int y, Animation animation) {
        // The x, y and canvas arguments are ignored.
        super(-1205, -2, animation);
        this.kind = 4;
    }
}
