final class ProjectileD extends Projectile2 {

    ProjectileD(GameCanvas2 canvas, int x, int y, Animation animation) {
        // The x, y and canvas arguments are ignored.
        super(-1750, -2, animation);
        this.kind = 1;
    }
}
