final class BowItem extends Projectile2 {
   BowItem(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Kind 15 marks this pickup; the canvas and position are not used here.
      super(-129, -2, animation);
      this.kind = 15;
   }
}
