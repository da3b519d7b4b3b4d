final class Stage8Screen extends Projectile2 {
   Stage8Screen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-559, -2, animation);
      this.kind = 8;
   }
}
