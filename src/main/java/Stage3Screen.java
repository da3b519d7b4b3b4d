final class Stage3Screen extends Projectile2 {
   Stage3Screen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-5672, -2, animation);
      this.kind = 3;
   }
}
