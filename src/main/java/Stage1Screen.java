final class Stage1Screen extends Projectile2 {
   Stage1Screen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-3921, -2, animation);
      this.kind = 1;
   }
}
