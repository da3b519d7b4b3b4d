final class ProjectileF extends Projectile2 {

    ProjectileF(GameCanvas2 canvas, int x, int y, Animation animation) {
        // The x, y and canvas arguments are ignored.
        super(0, -2, animation);
        this.kind = 5;
    }
}
