final class Stage10BScreen extends Projectile2 {
   Stage10BScreen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-1092, -2, animation);
      this.kind = 10;
   }
}
