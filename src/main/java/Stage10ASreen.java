final class Stage10ASreen extends Projectile2 {
   Stage10ASreen(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Always passes fixed values; x, y and canvas are ignored.
      super(-998, -2, animation);
      this.kind = 10;
   }
}
