final class Stage11Screen extends Projectile2 {
   Stage11Screen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-1429, -2, animation);
      this.kind = 11;
   }
}
