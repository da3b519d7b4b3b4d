final class ProjectileA extends Projectile2 {

    ProjectileA(GameCanvas2 canvas, int x, int y, Animation animation) {
        // The x, y and canvas arguments are ignored.
        super(-1635, -2, animation);
        this.kind = 3;
    }
}
