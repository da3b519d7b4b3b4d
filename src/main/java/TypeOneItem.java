final class TypeOneItem extends Projectile2 {
   TypeOneItem(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Fixed first arguments give this pickup its own identity; kind 1 marks the type.
      super(-5971, -2, animation);
      this.kind = 1;
   }
}
