final class Stage6Screen extends Projectile2 {
   Stage6Screen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-2202, -2, animation);
      this.kind = 6;
   }
}
