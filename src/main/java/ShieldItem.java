final class ShieldItem extends Projectile2 {
   ShieldItem(GameCanvas2 canvas, int x, int y, Animation animation) {
      // Kind 9 marks this pickup; the canvas and position are not used here.
      super(-132, -2, animation);
      this.kind = 9;
   }
}
